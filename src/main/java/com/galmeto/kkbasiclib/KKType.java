/*
 * Groups integer and string constants and small classification helpers into nested static classes.
 * RoomSourceType decides which source codes count as live, using a six-bit mask, and maps unlisted
 * codes to KK_SIMPLE. FragmentType packs a source's group number into a flag word. Many of the
 * nested classes have no members or hold only source-retention marker annotations.
 */
package com.galmeto.kkbasiclib;

import android.util.SparseArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KKType {

    public static class StreamType {
        /**
         * With SOURCE retention, these markers serve compile-time checks only and leave nothing in
         * class files.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface StreamTypeDef{}

        /**
         * Every value other than 2 maps to 1; for example, 0, 3 and -1 all return 1.
         */
        public static int normalizeStreamType(int streamType) {
            if(streamType == 2){
                return 2;
            }else {
                return 1;
            }
        }
    }

    /**
     * 房间来源
     */
     public static class RoomSourceType {
         /**
          * These four values are the only codes that isPrimarySource accepts, and all are below
          * 64, so masking leaves them unchanged.
          */
         public static final int KK_SIMPLE = 1;
         public static final int KK_FAMILY = 2;
         public static final int KK_GRADE = 9;
         public static final int GUORENCHABO = 11;

         /**
          * 63 is binary 111111, so sourceBaseType keeps the low six bits of a code.
          */
         public static final int CONST_BASE_MASK = 63;

         @Retention(RetentionPolicy.SOURCE)
         public @interface RoomSourceDef {
         }

         public static boolean isPrimarySource(int value) {
             return value == KK_SIMPLE || value == GUORENCHABO||value == KK_FAMILY||value== KK_GRADE;
         }

         /**
          * The result is true when the low six bits equal 8; for example, 8 qualifies, and so do
          * 72 (64 + 8) and 6856 (6848 + 8), while 7 does not.
          */
         public static boolean isSpecialSource(int value) {
             return sourceBaseType(value) == 8;
         }

         public static boolean isLiveSource(int value) {
             return isPrimarySource(value) || isSpecialSource(value);
         }

         public static boolean isLiveSourceFor(int value, int typeId) {
             return isLiveSource(value);
         }

         /**
          * For example, 72 & 63 = 8 and 11 & 63 = 11.
          */
         public static int sourceBaseType(int roomSource) {
             return CONST_BASE_MASK & roomSource;
         }

         // 未知来源统一归为 KK_SIMPLE
         public static int normalizeSourceType(int sourceType) {
             // Fifteen listed codes pass through unchanged; any other code, including 0 and
             // negative values, returns 1. For example, 43 returns 43 and 3 returns 1.
             if (sourceType == KK_SIMPLE
                     || sourceType == KK_FAMILY
                     || sourceType == 7
                     || sourceType == 8
                     || sourceType == KK_GRADE
                     || sourceType == GUORENCHABO
                     || sourceType == 14
                     || sourceType == 17
                     || sourceType == 20
                     || sourceType == 43
                     || sourceType == 6856
                     || sourceType == 25
                     || sourceType == 26
                     || sourceType == 28
                     || sourceType == 29
             ) {
                 return sourceType;
             } else {
                 return KK_SIMPLE;
             }
         }
     }

     public static class LiveScreenType{
         /**
          * The values are 6 for A, 10 for B, 5 for C and 4 for D.
          */
         public static final int screenTypeA = 2 | 4;
         public static final int screenTypeB = 2 | 8;
         public static final int screenTypeC = 1 | 4;
         public static final int screenTypeD = 0 | 4;
    }

    public static class UserPermissionType{
    }

    public static class RoomType{
    }

    public static class GenderType{
    }

    public static class VideoLevel{
        @Retention(RetentionPolicy.SOURCE)
        public @interface VideoLevelRef {}
    }

    public static class DecodeLevel{
        @Retention(RetentionPolicy.SOURCE)
        public @interface DecodeLevelRef {}
    }

    public static class AppMessageType{
    }

    public static class HttpType {
    }

    public static class RoomModeType{
    }

    public static class EventType {
    }

    public static class RoomFromType{
    }

    public static class PushRoomMode{
    }

    public static class RoomMode {
    }

    public static class RoomMicMode {
    }

    public static class MemberIdentity {
    }

    public static class PushVideoType{
    }

    public static class PlaySurfaceType{
    }

    public static class RoomID {
    }

    public static class APPID {
    }

    public static class DownloadStatus{
    }

    public static class Where {
        @Retention(RetentionPolicy.SOURCE)
        public @interface WhereDef {
        }
    }

    public static class Group {
        @Retention(RetentionPolicy.SOURCE)
        public @interface GroupDef {

        }
    }

    public static class FragmentType {

        /**
         * This is bit 1 (value 2), which isFlagSet tests. Bit 1 is clear in every toFlags result,
         * because toFlags sets only bit 0 and bits from 2 upward.
         */
        public static final int isAND = 0x02;


        // 来源类型 -> 分组值
        static SparseArray<Integer> typeMap = new SparseArray<>();

        static {
            // Group 1 holds the primary codes and 20, 28, 34 and 43. Codes 7 and 8 get groups 2
            // and 3, and 6856 shares group 3 with 8, just as their low six bits match. Codes 14,
            // 17, 25, 26 and 29 get groups 4 to 8.
            typeMap.put(1,     1);
            typeMap.put(2,     1);
            typeMap.put(11,    1);
            typeMap.put(9,     1);
            typeMap.put(28,    1);
            typeMap.put(34,    1);
            typeMap.put(43,    1);
            typeMap.put(20,    1);
            typeMap.put(7,     2);
            typeMap.put(8,     3);
            typeMap.put(6856,  3);
            typeMap.put(14,    4);
            typeMap.put(17,    5);
            typeMap.put(25,    6);
            typeMap.put(26,    7);
            typeMap.put(29,    8);
        }


        // 最低位固定为 1，分组值左移两位
        public static int toFlags(int type) {
            // A type that is not a key takes the group of KK_SIMPLE, as unknown sources do
            // elsewhere. Keys include 34, which normalizeSourceType does not accept.
            int schemaFlags = typeMap.get(type, typeMap.get(RoomSourceType.KK_SIMPLE));
            // For example, type 17 has group 5, so flags = 1 + (5 << 2) = 21, and an unknown type
            // takes group 1, which gives 5.
            int flags = 0;
            flags |= 1;
            // Adding gives the same result as OR here, because the shifted group never touches bit
            // 0; every group is at most 8.
            flags += schemaFlags << 2;

            return flags;
        }

       /**
        * Only bit 1 is tested, so 6 returns true and 5 returns false.
        */
       public static boolean isFlagSet(int flags) {

            return (flags & isAND) == isAND ;
       }


    }

    public static class SocketMessageType {
    }

    public static class AnswerRoomMsg{
    }

        public static class Pomelo{
        }

        public static class WebView{
        }

        public static class AppParamType {

            /**
             * These keys, like the other fields here, are static but not final, so any code can
             * reassign them.
             */
            public static String hallAutoPlay          = "HALL_AUTO_PLAY";
            public static String autoJumpWeb           = "auto_jump_web";
            public static String autoInRoom            = "auto_in_room";
            public static String serviceChannel        = "service_channel";
            public static String showRoomProtectBabyDialog  = "show_room_protect_baby_dialog";

            public static String imnuDays = "IMNUDays";

            public static String newUserChatTime  = "New_User_Chat_Time";

            public static String newUserChatRooms  = "New_User_Chat_Rooms";

            public static String isExamineVersion  = "is_examine_version";

            public static String insertWithAutoParamTime  = "insertWithAutoParam_time";

            public static String launcherInroom            = "launcher_inroom";
            public static String launcherWebview           = "launcher_webview";
            public static String launcherRouter            = "launcher_router";
            public static String launcherImDetail          = "launcher_imdetail";
            public static String launcherPush              = "launcher_push";

        }

        public static class PMKey{
        }

        public static class SPKey{
        }

        public static class PKType{
        }

        public static class PKStage {
        }

        public static class TeamPKStage {
        }

        public static class TeamPKResult {
        }

        public static class SchemeJumpType{
        }

        public static class OtherNobilityLevel{
        }

        public static class NobilityLevel{
            /**
             * topLevel is also static and not final, and it starts at 8.
             */
            public static int topLevel = 8;
        }

        public static class OtherType {
        }

        public static class CataId{
        }

}
