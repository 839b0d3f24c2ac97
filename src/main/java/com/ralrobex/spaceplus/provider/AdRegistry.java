/*
 * Holds an AdFactory in a private static slot that has a setter only. The factory interface
 * declares no methods.
 */
package com.ralrobex.spaceplus.provider;

public interface AdRegistry {

    class FactorySlot{
        private static AdFactory factory;

        public static void setFactory(AdFactory adFactory) {
            FactorySlot.factory = adFactory;
        }

        public interface AdFactory{

        }
    }


}
