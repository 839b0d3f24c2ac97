package com.ralrobex.spaceplus.cpu.info.bean;

/**
 * cpu 实体对象
 *
 */
public class CpuRecord {
    // cpu 名称,如 CPU1,CPU2,(CPU0在不同的设备上名称可能与CPU1，CPU2并不相同)
    public String name;
    // cpu 最大频率
    public int maxFreq;
    // cpu 最小频率
    public int minFreq;
    // cpu 当前频率
    public int curFreq;
    // cpu 使用时长
    public long usageTime;
    // cpu 总时长
    public long totalTime;
    // cpu 空闲时长
    public long idleTime;
    // cpu 等级(几级)
    public int level;
    // cpu 状态：这个值是0的时候，表示设备不支持这个频率
    public int state;
    // cpu 活跃态
    public boolean active;
    // cpu core是否在线
    public boolean online;
    // 备用标记：C1状态下有值，当前频率为最后一档档位
    // C2状态下表示cpu当前-1是否是最低档
    public boolean flag;
    // 温度
    public String temperature = "0.0";
    // cpu核数
    public int cores;
    // 对应的是第几个Core
    public int coreIndex;

    /**
     * Two records are equal only when both names are non-null and equal and coreIndex is the same;
     * an object of another type equals none.
     */
    @Override
    public boolean equals(Object o) {
        // A record with a null name equals nothing, not even itself.
        if (name == null)
            return false;

        if (!(o instanceof CpuRecord))
            return false;
        CpuRecord record = (CpuRecord) o;
        if (record == null || record.name == null)
            return false;

        return coreIndex == record.coreIndex && name.equals(record.name);
    }

    /** From the name and coreIndex, as equals compares them. */
    @Override
    public int hashCode() {
        return name == null ? 0 : 31 * name.hashCode() + coreIndex;
    }
}
