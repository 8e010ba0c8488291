/*
 * Adds helpers to Util that open the FansOrFollows screen for a user's follows or fans list,
 * passing the user id, the list count and a functionTag value that tells the two uses apart.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.Intent;

import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.main.myfollow.FansOrFollows;

public class KKMeshowUtil extends Util {

    public static void openFollowsPage(Context context, UserProfile userProfile) {
        // Nothing opens for a null profile or a zero count; the fans check below also rejects
        // negative counts.
        if(userProfile == null || userProfile.getFollowsCount() == 0) {
            return;
        }
        Intent intent = new Intent(context, FansOrFollows.class);
        intent.putExtra("functionTag", 10003003);
        intent.putExtra("userid", userProfile.getUserId());
        intent.putExtra("count", userProfile.getFollowsCount());
        context.startActivity(intent);
    }

    public static void openFansPage(Context context, UserProfile userProfile) {
        if(userProfile == null || userProfile.getFansCount() <= 0) {
            return;
        }
        Intent intent = new Intent(context, FansOrFollows.class);
        intent.putExtra("functionTag", 10003004);
        intent.putExtra("userid", userProfile.getUserId());
        intent.putExtra("count", userProfile.getFansCount());
        context.startActivity(intent);
    }
}
