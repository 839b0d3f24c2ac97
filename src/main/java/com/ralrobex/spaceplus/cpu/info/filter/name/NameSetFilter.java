/*
 * Reports whether a name is in a private hash set, compared with equals and hashCode.
 */
package com.ralrobex.spaceplus.cpu.info.filter.name;

import java.util.HashSet;
import java.util.Set;

public class NameSetFilter {

    private Set<String> names = new HashSet<String>();

    public boolean containsName(String name){
        return names.contains(name);
    }

}
