/*
 * Stand-in for the Mobvista native listener types (an ad service, not served).
 */
package com.mobvista.msdk.out;

public interface NativeListener {

    class Template {
        private final int id;
        private final int adNum;

        public Template(int id, int adNum) {
            this.id = id;
            this.adNum = adNum;
        }

        public int getId() {
            return id;
        }

        public int getAdNum() {
            return adNum;
        }
    }
}
