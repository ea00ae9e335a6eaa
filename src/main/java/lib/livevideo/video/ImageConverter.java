/*
 * Wraps a native converter between two image formats, identified by the int codes given at
 * construction. The constructor creates the native handle, every convert call passes it to
 * convertNative, and finalize hands it to deleteImageConverterNative.
 */
package lib.livevideo.video;

import java.nio.ByteBuffer;

/**
 * 图像格式转换器：会将图片转换成对应格式
 */
public class ImageConverter {
    public static final int TYPE_ONE = 1;

    public static final int TYPE_ELEVEN = 11;

    private long nativeHandle;

    private ImageConverter(int srcFormat, int dstFormat) {
        nativeHandle = createImageConverterNative(srcFormat, dstFormat);
    }

    @Override
    protected void finalize() {
        // Runs only when the garbage collector finalizes the object, so the handle is released at
        // no fixed time.
        deleteImageConverterNative(nativeHandle);
    }

    /**
     * 转换图像格式
     *
     * @param srcFrame  需要转换的图片输入数据
     * @param srcWidth  输入宽
     * @param srcHeight 输入高
     * @param dstFrame  转换输出数据
     * @param dstWidth  输出宽
     * @param dstHeight 输出高
     */
    private int convert(ByteBuffer srcFrame, int srcWidth, int srcHeight, ByteBuffer dstFrame,
                        int dstWidth, int dstHeight) {
        return convertNative(nativeHandle, srcFrame, srcWidth, srcHeight, dstFrame, dstWidth,
                dstHeight);
    }

    public native long createImageConverterNative(int srcFormat, int dstFormat);

    public native void deleteImageConverterNative(long nativeHandle);

    public native int convertNative(long nativeHandle, ByteBuffer srcFrame, int srcWidth,
                                    int srcHeight, ByteBuffer dstFrame, int dstWidth, int dstHeight);
}
