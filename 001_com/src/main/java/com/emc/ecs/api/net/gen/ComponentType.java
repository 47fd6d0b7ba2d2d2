/*
 * Names the kinds of system component as a protostuff EnumLite, with explicit wire numbers 0 to 8
 * and valueOf(int) mapping a number back to its constant.
 */
package com.emc.ecs.api.net.gen;

import com.dyuproject.protostuff.EnumLite;

public enum ComponentType implements EnumLite<ComponentType> {
    COMPONENT_TYPE_UNDEFINED(0),
    MDM_CLUSTER_COMPONENT(1),
    MDM_COMPONENT(2),
    SDS_COMPONENT(3),
    SDC_COMPONENT(4),
    LIA_COMPONENT(5),
    CLI_COMPONENT(6),
    GUI_COMPONENT(7),
    REST_API_COMPONENT(8);

    /**
     * Wire number fixed in each declaration, independent of ordinal().
     */
    public final int number;

    private ComponentType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Returns null for any number outside 0 to 8, e.g. valueOf(9); 0 yields
     * COMPONENT_TYPE_UNDEFINED, a real constant, not null.
     */
    public static ComponentType valueOf(int number) {
        switch (number) {
            case 0:
                return COMPONENT_TYPE_UNDEFINED;
            case 1:
                return MDM_CLUSTER_COMPONENT;
            case 2:
                return MDM_COMPONENT;
            case 3:
                return SDS_COMPONENT;
            case 4:
                return SDC_COMPONENT;
            case 5:
                return LIA_COMPONENT;
            case 6:
                return CLI_COMPONENT;
            case 7:
                return GUI_COMPONENT;
            case 8:
                return REST_API_COMPONENT;
            default:
                return null;
        }
    }
}
