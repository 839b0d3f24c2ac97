/*
 * Plain JUnit tests: CpuRecord equality and hashing by name and core index, and name filters that
 * start with no names.
 */
package com.ralrobex.spaceplus.cpu.info;

import com.ralrobex.spaceplus.cpu.info.bean.CpuRecord;
import com.ralrobex.spaceplus.cpu.info.filter.name.NameListFilter;
import com.ralrobex.spaceplus.cpu.info.filter.name.NameSetFilter;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CpuInfoTest {

    /**
     * Only name and coreIndex are set, so every other field keeps the same default across records.
     */
    private static CpuRecord record(String name, int coreIndex) {
        CpuRecord record = new CpuRecord();
        record.name = name;
        record.coreIndex = coreIndex;
        return record;
    }

    @Test
    public void recordsOfTheSameNameAndCoreAreOneInAHashSet() {
        Set<CpuRecord> records = new HashSet<>();
        records.add(record("CPU1", 1));
        records.add(record("CPU1", 1));
        records.add(record("CPU1", 2));
        // The second CPU1/1 collapses into the first, leaving CPU1/1 and CPU1/2.
        assertEquals(2, records.size());
    }

    @Test
    public void newNameFiltersHoldNoName() {
        assertFalse(new NameListFilter().containsName("CPU1"));
        assertFalse(new NameSetFilter().containsName("CPU1"));
    }
}
