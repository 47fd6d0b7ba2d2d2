package com.emc.ecs.api.net;

/**
 * Determines for which group of receivers the message is intended.
 */
public enum ReceiveGroup {
    /**
     * Declaration order does not follow the numeric values, so use getValue() rather than
     * ordinal() for the number.
     */
    UserMng(8),
    CommonCommands(9),
    MdmCliQueries(15),
    MdmCliTgtCommands(16),
    MdmCliQuickCommands(17),
    MdmCliVolumeCommands(18),
    MdmCliMiscellaneous(10),
    ClsCli(33),
    LiaNetMain(5);

    private final int value;

    private ReceiveGroup(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
