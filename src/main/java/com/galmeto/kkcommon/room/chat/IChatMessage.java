/*
 * Chat message contract that groups a text-shortening helper, click-capability marker interfaces
 * arranged in a small hierarchy, empty holder classes and shared colour constants. ellipsize trims
 * a string by a width budget counted in full-width units. It uses the project's half-width and
 * surrogate character tests to decide how much each character counts.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.util.Util;

public interface IChatMessage<T> {

    class MessageFormat {
        /**
         * Cuts the text once its effective width (half-width chars count 0.5) exceeds maxEffectWidth
         * and appends "...".
         */
        @NonNull
        public static String ellipsize(String originText, int maxEffectWidth) {
            StringBuilder builder = new StringBuilder();
            boolean limit = false;
            int halfWidthCount = 0;
            int fullWidthCount = 0;
            for (int i = 0; i < originText.length(); i++) {
                char charA = originText.charAt(i);
                char charB;
                if (Util.isHalfWidthChar(charA)) {
                    halfWidthCount++;
                    charB = 0;
                } else if (Util.isSurrogateChar(charA)) {
                    fullWidthCount++;
                    i++;
                    if (i < originText.length()) {
                        charB = originText.charAt(i);
                        if (!Util.isSurrogateChar(charB)) {
                            i--;
                            charB = 0;
                        }
                    } else {
                        charB = 0;
                    }
                } else {
                    fullWidthCount++;
                    charB = 0;
                }
                // The check runs after the current character is counted but before it is appended,
                // so the character that crosses the limit is dropped. Example: limit 2 and "ab中文"
                // give sums 0.5, 1.0 and 2.0, then 3.0 > 2, which returns "ab中...".
                if (halfWidthCount * 1.0 / 2.0 + fullWidthCount > maxEffectWidth) {
                    limit = true;
                    break;
                }
                builder.append(charA);
                if (charB != 0) {
                    builder.append(charB);
                }
            }
            // If the limit is never exceeded, the original string is returned unchanged, with no
            // "..." added. A null originText throws at length().
            return limit ? builder.append("...").toString() : originText;
        }
    }

    class ViewHoldeBuilder {
    }

    interface UrlClickAble extends SingleAble {
    }

    interface MultiClickAble extends MultiAble {
    }

    class Jump2RoomInfo {
    }

    interface SingleJump2Toom extends SingleAble {
    }

    interface FollowClickAble extends SingleAble {
    }

    interface ShareClickAble extends SingleAble {
    }

    interface SingleClickAble extends SingleAble {
    }

    /**
     * SingleAble and MultiAble both extend ChatClickAble, and each specific click interface here
     * extends one of these two.
     */
    interface MultiAble extends ChatClickAble {
    }

    interface SingleAble extends ChatClickAble {
    }

    interface ChatClickAble {
    }

    abstract class ChatClickChainListener implements ChatClickListener {
    }

    interface ChatClickListener {
    }

    interface ChatListener {
    }

    /**
     * Interface fields are implicitly public static final, so each colour is parsed once, when the
     * interface is initialised.
     */
    int colorLightBlue = Color.parseColor("#b7d0ff");
    int colorOrange = Color.parseColor("#ff5317");
    int colorSkyBlue = Color.parseColor("#3ec4ff");
    int colorPink = Color.parseColor("#fe2275");
    int colorYellow = Color.parseColor("#ffe889");

}
