package com.chinamobile.ysx;

/**
 * Meeting components that E2E session keys are given for.
 */
public enum YSXEnumComponentType {
    /**
     * Constants are ordered, so adding or moving one shifts the ordinal() of those after it.
     */
    EnumComponentType_Def,
    EnumComponentType_Chat,
    EnumComponentType_FT,
    EnumComponentType_AUDIO,
    EnumComponentType_VIDEO
}
