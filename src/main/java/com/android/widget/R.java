package com.android.widget;

public final class R {

    private R() {}

    public static final class anim {
        private anim() {}
    }

    public static final class interpolator {
        private interpolator() {}
    }

    public static final class drawable {
        private drawable() {}
    }

    public static final class attr {
        private attr() {}
    }

    public static final class color {
        private color() {}
    }

    public static final class dimen {
        private dimen() {}
    }

    public static final class id {
        private id() {}
    }

    public static final class style {
        private style() {}
    }

    public static final class bool {
        private bool() {}
    }

    public static final class integer {
        private integer() {}
    }

    public static final class layout {
        private layout() {}
    }

    public static final class string {
        private string() {}
    }

    public static final class styleable {

        private styleable() {}

        public static final int styleableValue1 = 2;
        public static final int styleableValue2 = 34;
        public static final int styleableValue3 = 63;
        public static final int styleableValue4 = 0;
        public static final int styleableValue5 = 27;
        public static final int styleableValue6 = 43;
        public static final int styleableValue7 = 12;
        public static final int styleableValue8 = 6;
        public static final int styleableValue9 = 64;
        public static final int styleableValue10 = 0;
        public static final int styleableValue11 = 3;
        public static final int styleableValue12 = 25;
        public static final int styleableValue13 = 21;
        public static final int styleableValue14 = 4;
        public static final int styleableValue15 = 66;
        public static final int styleableValue16 = 39;
        public static final int styleableValue17 = 6;
        public static final int styleableValue18 = 40;
        public static final int styleableValue19 = 2;
        public static final int styleableValue20 = 5;
        public static final int styleableValue21 = 42;
        public static final int styleableValue22 = 38;
        public static final int styleableValue23 = 34;
        public static final int styleableValue24 = 36;
        public static final int styleableValue25 = 44;
        public static final int styleableValue26 = 19;
        public static final int styleableValue27 = 26;
        public static final int styleableValue28 = 16;
        public static final int styleableValue29 = 65;
        public static final int styleableValue30 = 23;
        public static final int styleableValue31 = 11;
        public static final int styleableValue32 = 46;
        public static final int styleableValue33 = 41;
        public static final int styleableValue34 = 13;
        public static final int styleableValue35 = 58;
        public static final int styleableValue36 = 38;
        public static final int styleableValue37 = 10;
        public static final int styleableValue38 = 31;
        public static final int styleableValue39 = 5;
        public static final int styleableValue40 = 37;
        public static final int styleableValue41 = 19;
        public static final int styleableValue42 = 8;
        public static final int styleableValue43 = 28;
        public static final int styleableValue44 = 1;
        public static final int styleableValue45 = 35;
        public static final int styleableValue46 = 17;
        public static final int styleableValue47 = 24;
        public static final int styleableValue48 = 40;
        public static final int styleableValue49 = 17;
        public static final int styleableValue50 = 5;
        public static final int styleableValue51 = 59;
        public static final int styleableValue52 = 12;
        public static final int styleableValue53 = 8;
        public static final int styleableValue54 = 44;
        public static final int styleableValue55 = 30;
        public static final int styleableValue56 = 22;
        public static final int styleableValue57 = 20;
        public static final int styleableValue58 = 24;
        public static final int styleableValue59 = 41;
        public static final int styleableValue60 = 12;
        public static final int styleableValue61 = 24;
        public static final int styleableValue62 = 18;
        public static final int styleableValue63 = 7;
        public static final int styleableValue64 = 19;
        public static final int styleableValue65 = 27;
        public static final int styleableValue66 = 43;
        public static final int styleableValue67 = 2;
        public static final int styleableValue68 = 21;
        public static final int styleableValue69 = 61;
        public static final int styleableValue70 = 53;
        public static final int styleableValue71 = 16;
        public static final int styleableValue72 = 10;
        public static final int styleableValue73 = 27;
        public static final int styleableValue74 = 4;
        public static final int styleableValue75 = 23;
        public static final int styleableValue76 = 11;
        public static final int styleableValue77 = 6;
        public static final int styleableValue78 = 42;
        public static final int styleableValue79 = 10;
        public static final int styleableValue80 = 40;
        public static final int styleableValue81 = 43;
        public static final int styleableValue82 = 6;
        public static final int styleableValue83 = 47;
        public static final int styleableValue84 = 29;
        public static final int styleableValue85 = 9;
        public static final int styleableValue86 = 55;
        public static final int styleableValue87 = 60;
        public static final int styleableValue88 = 39;
        public static final int styleableValue89 = 33;
        public static final int styleableValue90 = 28;
        public static final int styleableValue91 = 37;
        public static final int styleableValue92 = 35;
        public static final int styleableValue93 = 15;
        public static final int styleableValue94 = 22;
        public static final int styleableValue95 = 56;
        public static final int styleableValue96 = 57;
        public static final int styleableValue97 = 7;
        public static final int styleableValue98 = 11;
        public static final int styleableValue99 = 43;
        public static final int styleableValue100 = 31;
        public static final int styleableValue101 = 16;
        public static final int styleableValue102 = 29;
        public static final int styleableValue103 = 26;
        public static final int styleableValue104 = 5;
        public static final int styleableValue105 = 1;
        public static final int styleableValue106 = 9;
        public static final int styleableValue107 = 35;
        public static final int styleableValue108 = 6;
        public static final int styleableValue109 = 32;
        public static final int styleableValue110 = 35;
        public static final int styleableValue111 = 17;
        public static final int styleableValue112 = 52;
        public static final int styleableValue113 = 1;
        public static final int styleableValue114 = 7;
        public static final int styleableValue115 = 41;
        public static final int styleableValue116 = 8;
        public static final int styleableValue117 = 16;
        public static final int styleableValue118 = 32;
        public static final int styleableValue119 = 10;
        public static final int styleableValue120 = 36;
        public static final int styleableValue121 = 2;
        public static final int styleableValue122 = 39;
        public static final int styleableValue123 = 36;
        public static final int styleableValue124 = 3;
        public static final int styleableValue125 = 31;
        public static final int styleableValue126 = 18;
        public static final int styleableValue127 = 30;
        public static final int styleableValue128 = 20;
        public static final int styleableValue129 = 42;
        public static final int styleableValue130 = 54;
        public static final int styleableValue131 = 32;
        public static final int styleableValue132 = 33;
        public static final int styleableValue133 = 0;
        public static final int styleableValue134 = 3;
        public static final int styleableValue135 = 37;
        public static final int styleableValue136 = 14;
        public static final int styleableValue137 = 5;
        public static final int styleableValue138 = 15;
        public static final int styleableValue139 = 4;
        public static final int styleableValue140 = 4;
        public static final int styleableValue141 = 50;
        public static final int styleableValue142 = 4;
        public static final int styleableValue143 = 15;
        public static final int styleableValue144 = 23;
        public static final int styleableValue145 = 22;
        public static final int styleableValue146 = 25;
        public static final int styleableValue147 = 38;
        public static final int styleableValue148 = 29;
        public static final int styleableValue149 = 21;
        public static final int styleableValue150 = 38;
        public static final int styleableValue151 = 33;
        public static final int styleableValue152 = 14;
        public static final int styleableValue153 = 4;
        public static final int styleableValue154 = 23;
        public static final int styleableValue155 = 44;
        public static final int styleableValue156 = 32;
        public static final int styleableValue157 = 36;
        public static final int styleableValue158 = 28;
        public static final int styleableValue159 = 24;
        public static final int styleableValue160 = 33;
        public static final int styleableValue161 = 29;
        public static final int styleableValue162 = 34;
        public static final int styleableValue163 = 48;
        public static final int styleableValue164 = 12;
        public static final int styleableValue165 = 45;
        public static final int styleableValue166 = 26;
        public static final int styleableValue167 = 3;
        public static final int styleableValue168 = 25;
        public static final int styleableValue169 = 13;
        public static final int styleableValue170 = 42;
        public static final int styleableValue171 = 26;
        public static final int styleableValue172 = 7;
        public static final int styleableValue173 = 28;
        public static final int styleableValue174 = 18;
        public static final int styleableValue175 = 20;
        public static final int styleableValue176 = 9;
        public static final int styleableValue177 = 34;
        public static final int styleableValue178 = 15;
        public static final int styleableValue179 = 5;
        public static final int styleableValue180 = 40;
        public static final int styleableValue181 = 21;
        public static final int styleableValue182 = 9;
        public static final int styleableValue183 = 22;
        public static final int styleableValue184 = 30;
        public static final int styleableValue185 = 3;
        public static final int styleableValue186 = 14;
        public static final int styleableValue187 = 13;
        public static final int styleableValue188 = 62;
        public static final int styleableValue189 = 44;
        public static final int styleableValue190 = 27;
        public static final int styleableValue191 = 2;
        public static final int styleableValue192 = 17;
        public static final int styleableValue193 = 8;
        public static final int styleableValue194 = 13;
        public static final int styleableValue195 = 3;
        public static final int styleableValue196 = 18;
        public static final int styleableValue197 = 19;
        public static final int styleableValue198 = 30;
        public static final int styleableValue199 = 7;
        public static final int styleableValue200 = 31;
        public static final int styleableValue201 = 2;
        public static final int styleableValue202 = 39;
        public static final int styleableValue203 = 20;
        public static final int styleableValue204 = 49;
        public static final int styleableValue205 = 51;
        public static final int styleableValue206 = 14;
        public static final int styleableValue207 = 41;
        public static final int styleableValue208 = 11;
        public static final int styleableValue209 = 25;
        public static final int styleableValue210 = 37;

        public static final int[] styleableIds1 = {2130968657, 2130968664, 2130968665, 2130969141, 2130969142,
                2130969143, 2130969144, 2130969145, 2130969146, 2130969186, 2130969226, 2130969229, 2130969261,
                2130969368, 2130969375, 2130969384, 2130969385, 2130969389, 2130969408, 2130969440, 2130969622,
                2130969748, 2130969801, 2130969826, 2130969827, 2130970086, 2130970090, 2130970209, 2130970221};
        public static final int[] styleableIds2 = {16842931};
        public static final int[] styleableIds3 = {16843071};
        public static final int[] styleableIds4 = {};
        public static final int[] styleableIds5 = {2130968657, 2130968664, 2130969094, 2130969368, 2130970090,
                2130970221};
        public static final int[] styleableIds6 = {2130969288, 2130969420};
        public static final int[] styleableIds7 = {16842996, 16842997, 2130968974, 2130968977, 2130968978,
                2130968979, 2130968980, 2130968981, 2130968983, 2130969210, 2130969211, 2130969212, 2130969213,
                2130969214, 2130969215, 2130969216, 2130969217, 2130969222, 2130969223, 2130969224, 2130969361,
                2130969362, 2130969363, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814,
                2130969815, 2130969816, 2130969821, 2130969822, 2130969823, 2130969920, 2130969921, 2130969922,
                2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969933, 2130969934, 2130969935};
        public static final int[] styleableIds8 = {16842996, 16842997, 2130968974, 2130968977, 2130968978,
                2130968979, 2130968980, 2130968981, 2130968983, 2130969210, 2130969211, 2130969212, 2130969213,
                2130969214, 2130969215, 2130969216, 2130969217, 2130969222, 2130969223, 2130969224, 2130969361,
                2130969362, 2130969363, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814,
                2130969815, 2130969816, 2130969821, 2130969822, 2130969823, 2130969920, 2130969921, 2130969922,
                2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969933, 2130969934, 2130969935};
        public static final int[] styleableIds9 = {16842996, 16842997, 2130968974, 2130968977, 2130968978,
                2130968979, 2130968980, 2130968981, 2130968983, 2130969210, 2130969211, 2130969212, 2130969213,
                2130969214, 2130969215, 2130969216, 2130969217, 2130969222, 2130969223, 2130969224, 2130969361,
                2130969362, 2130969363, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814,
                2130969815, 2130969816, 2130969821, 2130969822, 2130969823, 2130969920, 2130969921, 2130969922,
                2130969923, 2130969924, 2130969925, 2130969926, 2130969927, 2130969933, 2130969934, 2130969935};
        public static final int[] styleableIds10 = {16842904, 16842996, 16842997, 2130968970, 2130968974,
                2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968983, 2130969210, 2130969211,
                2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219,
                2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969350, 2130969361,
                2130969362, 2130969363, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814,
                2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822,
                2130969823, 2130969824, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925,
                2130969926, 2130969927, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934,
                2130969935, 2130969937, 2130970178, 2130970179, 2130970180, 2130970181};
        public static final int[] styleableIds11 = {16842994, 2130969016, 2130969017, 2130969609, 2130969610,
                2130969744, 2130969965, 2130969967};
        public static final int[] styleableIds12 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] styleableIds13 = {16842960, 16843161};
        public static final int[] styleableIds14 = {16843161, 16843849, 16843850, 16843851};
        public static final int[] styleableIds15 = {16843033, 2130969988, 2130970207, 2130970208};
        public static final int[] styleableIds16 = {16843074, 2130970201, 2130970202, 2130970203};
        public static final int[] styleableIds17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
                16843667};
        public static final int[] styleableIds18 = {16842804, 2130968646, 2130968647, 2130968648, 2130968649,
                2130968650, 2130969245, 2130969246, 2130969247, 2130969248, 2130969250, 2130969251, 2130969252,
                2130969253, 2130969314, 2130969339, 2130969348, 2130969504, 2130969601, 2130970132, 2130970168};
        public static final int[] styleableIds19 = {16842839, 16842926, 2130968580, 2130968581, 2130968582,
                2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
                2130968591, 2130968592, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
                2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
                2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968616, 2130968618, 2130968619,
                2130968620, 2130968621, 2130968644, 2130968984, 2130969009, 2130969010, 2130969011, 2130969012,
                2130969013, 2130969018, 2130969019, 2130969041, 2130969050, 2130969103, 2130969104, 2130969105,
                2130969106, 2130969107, 2130969108, 2130969109, 2130969116, 2130969117, 2130969123, 2130969156,
                2130969206, 2130969207, 2130969208, 2130969233, 2130969235, 2130969255, 2130969256, 2130969258,
                2130969259, 2130969260, 2130969384, 2130969401, 2130969605, 2130969606, 2130969607, 2130969608,
                2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618,
                2130969619, 2130969776, 2130969777, 2130969778, 2130969800, 2130969802, 2130969852, 2130969856,
                2130969857, 2130969858, 2130969915, 2130969916, 2130969918, 2130969919, 2130969979, 2130969980,
                2130970098, 2130970143, 2130970145, 2130970146, 2130970147, 2130970149, 2130970150, 2130970151,
                2130970152, 2130970161, 2130970162, 2130970227, 2130970228, 2130970229, 2130970230, 2130970271,
                2130970300, 2130970301, 2130970302, 2130970303, 2130970304, 2130970305, 2130970306, 2130970307,
                2130970308, 2130970309};
        public static final int[] styleableIds20 = {2130968624};
        public static final int[] styleableIds21 = {16843173, 16843551, 2130968625};
        public static final int[] styleableIds22 = {16843015, 2130969014, 2130969020, 2130969021};
        public static final int[] styleableIds23 = {2130968638, 2130968639, 2130968697, 2130969102, 2130969249,
                2130969357, 2130969978, 2130970189};
        public static final int[] styleableIds24 = {2130969340, 2130969341, 2130969342, 2130969343, 2130969344,
                2130969345, 2130969346};
        public static final int[] styleableIds25 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969338,
                2130969347, 2130969348, 2130969349, 2130970254};
        public static final int[] styleableIds26 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] styleableIds27 = {16843173, 16844052};
        public static final int[] styleableIds28 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969229,
                2130969234, 2130969696, 2130969960};
        public static final int[] styleableIds29 = {16842931, 16842996, 16842997, 16843137};
        public static final int[] styleableIds30 = {16843436, 16843437};
        public static final int[] styleableIds31 = {16842996, 16842997, 2130969125, 2130969126, 2130969127,
                2130969128, 2130969129, 2130969130};
        public static final int[] styleableIds32 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] styleableIds33 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
                16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613,
                2130968615, 2130968626, 2130969140, 2130969395, 2130969396, 2130969756, 2130969955, 2130970232};
        public static final int[] styleableIds34 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
                16843057, 2130969807, 2130970084};
        public static final int[] styleableIds35 = {16843126, 16843465, 2130969765};
        public static final int[] styleableIds36 = {2130970062};
        public static final int[] styleableIds37 = {2130969767, 2130969773};
        public static final int[] styleableIds38 = {16842948, 16842987, 16842993, 2130969308, 2130969309,
                2130969310, 2130969311, 2130969312, 2130969508, 2130969873, 2130969976, 2130970054};
        public static final int[] styleableIds39 = {16842970, 16843039, 16843296, 16843364, 2130969087, 2130969131,
                2130969198, 2130969359, 2130969397, 2130969505, 2130969849, 2130969850, 2130969913, 2130969914,
                2130970085, 2130970094, 2130970277};
        public static final int[] styleableIds40 = {2130969942, 2130969943, 2130969944, 2130969945, 2130969946,
                2130969947};
        public static final int[] styleableIds41 = {16842930, 16843126, 16843131, 16843362, 2130969801};
        public static final int[] styleableIds42 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] styleableIds43 = {16843161};
        public static final int[] styleableIds44 = {16843044, 16843045, 16843074, 2130969964, 2130969981,
                2130970096, 2130970097, 2130970099, 2130970195, 2130970196, 2130970197, 2130970236, 2130970243,
                2130970244};
        public static final int[] styleableIds45 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969339, 2130969348, 2130970132,
                2130970168};
        public static final int[] styleableIds46 = {16842927, 16843072, 2130969015, 2130969096, 2130969097,
                2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969622, 2130969623,
                2130969683, 2130969697, 2130969745, 2130969746, 2130969801, 2130970086, 2130970088, 2130970089,
                2130970209, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217, 2130970218, 2130970219,
                2130970220};
        public static final int[] styleableIds47 = {16842752, 16842970, 2130969769, 2130969772, 2130970187};
        public static final int[] styleableIds48 = {16842964, 2130968666, 2130968667};
        public static final int[] styleableIds49 = {16842960, 16842994, 16842995};
    }
}
