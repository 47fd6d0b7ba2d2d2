/*
 * I/O priority policies are coded 0–4 in declaration order. The code is private and read through
 * getNumber(). valueOf(int) indexes values() and throws for any code outside 0–4.
 */
package com.emc.s3g.scaleio.domain.enums;

public enum IoPriorityPolicy {
    Invalid (0),
    unlimited (1),
    limitNumOfConcurrentIos (2),
    favorAppIos (3),
    dynamicBwThrottling (4);
    
    private final int number;
    private final static IoPriorityPolicy modes[] = values();
    IoPriorityPolicy(int value)
    {
        this.number = value;
    }
    
    public static IoPriorityPolicy valueOf(int number)
    {
        return modes[number];
    }
	public int getNumber() {
		return number;
	}
}
