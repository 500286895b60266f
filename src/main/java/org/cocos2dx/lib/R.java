package org.cocos2dx.lib;

public final class R {
    public static final class string {
        public static final int done=0x7f0c0057;
        public static final int go=0x7f0c0061;
        public static final int next=0x7f0c006f;
        public static final int search=0x7f0c008a;
        public static final int send=0x7f0c008d;
        private string() {}
    }

    private R() {}
}
