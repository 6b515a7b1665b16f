package com.game.bb;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ab0=0x7f020000;
        public static final int b0=0x7f020001;
        public static final int bat0_0=0x7f020002;
        public static final int bat0_1=0x7f020003;
        public static final int bat0_2=0x7f020004;
        public static final int bat1_0=0x7f020005;
        public static final int bat1_1=0x7f020006;
        public static final int bat1_2=0x7f020007;
        public static final int en0=0x7f020008;
        public static final int en1=0x7f020009;
        public static final int en10=0x7f02000a;
        public static final int en11=0x7f02000b;
        public static final int en2=0x7f02000c;
        public static final int en3=0x7f02000d;
        public static final int en4=0x7f02000e;
        public static final int en5=0x7f02000f;
        public static final int en6=0x7f020010;
        public static final int en7=0x7f020011;
        public static final int en8=0x7f020012;
        public static final int en9=0x7f020013;
        public static final int gamecompleted=0x7f020014;
        public static final int gameover=0x7f020015;
        public static final int hinder0=0x7f020016;
        public static final int hinder1=0x7f020017;
        public static final int hinder2=0x7f020018;
        public static final int hinder3=0x7f020019;
        public static final int hinder4=0x7f02001a;
        public static final int hinder5=0x7f02001b;
        public static final int hinder6=0x7f02001c;
        public static final int hinder7a=0x7f02001d;
        public static final int hinder7b=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int intro0=0x7f020020;
        public static final int intro1=0x7f020021;
        public static final int intro2=0x7f020022;
        public static final int intro3=0x7f020023;
        public static final int intro4=0x7f020024;
        public static final int intro5=0x7f020025;
        public static final int intro6=0x7f020026;
        public static final int intro7=0x7f020027;
        public static final int levelcompleted=0x7f020028;
        public static final int skott=0x7f020029;
        public static final int sp1=0x7f02002a;
        public static final int sp2=0x7f02002b;
        public static final int sp3=0x7f02002c;
        public static final int sp4=0x7f02002d;
        public static final int styrningnoll=0x7f02002e;
    }
    public static final class id {
        public static final int indexPage=0x7f060000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int intro=0x7f040000;
        public static final int skott=0x7f040001;
        public static final int skott1=0x7f040002;
        public static final int skott2=0x7f040003;
        public static final int spelmelodi=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
