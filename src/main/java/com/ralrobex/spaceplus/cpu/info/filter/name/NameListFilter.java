/*
 * Reports whether a name is in a private list, compared with equals.
 */
package com.ralrobex.spaceplus.cpu.info.filter.name;

import java.util.ArrayList;
import java.util.List;

public class NameListFilter  {

    private List<String> names = new ArrayList<String>();

    public boolean containsName(String name){
        return names.contains(name);
    }

}
