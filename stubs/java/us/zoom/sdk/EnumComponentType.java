// Stands in for the outside meeting SDK: the meeting parts an end-to-end session key is for.
package us.zoom.sdk;

public enum EnumComponentType {
    EnumComponentType_Def,
    EnumComponentType_Chat,
    EnumComponentType_FT,
    EnumComponentType_AUDIO,
    EnumComponentType_VIDEO,
    EnumComponentType_AS
}
