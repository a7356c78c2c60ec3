/*
 * Starts one detail activity per method: each builds an explicit Intent for its target screen,
 * attaches the given values as extras under the keys that screen reads, and starts it from the
 * caller's context. The methods share no state and can be called in any order.
 */
package com.talvovia.tourists.utils;

import android.content.Context;
import android.content.Intent;

import com.talvovia.tourists.find.dynamic.QuestionDetailActivity;
import com.talvovia.tourists.find.dynamic.ScaleImageActivity;
import com.talvovia.tourists.find.vedio.PlayVideoActivity;
import com.talvovia.tourists.mygroup.GroupDetailsActivity;
import com.talvovia.tourists.mygroup.GroupMenbersDetailsActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opens the detail screens reached from lists (group, question, member, images, video) with the
 * extras those screens read.
 */
public class GroupNavigator {

    public static void openGroupDetail(Context context, String groupId) {
        Intent intent = new Intent(context, GroupDetailsActivity.class);
        intent.putExtra("id", groupId);
        context.startActivity(intent);
    }

    public static void openQuestion(Context context, int questionId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        // Stored as an int extra, so the question screen must read it with an int getter.
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }

    public static void openUserPage(Context context, String userId, String userType) {
        Intent intent = new Intent(context, GroupMenbersDetailsActivity.class);
        // Same "id" key as openGroupDetail, here holding a user id, with userType passed alongside
        // unchanged.
        intent.putExtra("id", userId);
        intent.putExtra("userType", userType);
        context.startActivity(intent);
    }

    /** images: comma-separated URLs; position: the one to show first. */
    public static void openImages(Context context, String images, int position) {
        Intent intent = new Intent(context, ScaleImageActivity.class);
        // images must not be null. "a.jpg,b.jpg" gives two URLs, a trailing comma adds no empty
        // entry because String.split drops trailing empty strings, and "" still gives one empty
        // entry. The ArrayList copy is needed because Arrays.asList returns a fixed-size List, not
        // an ArrayList.
        intent.putStringArrayListExtra("image_urls", new ArrayList<>(Arrays.asList(images.split(","))));
        // Index into the split list, so 1 with "a.jpg,b.jpg" opens b.jpg first.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void openVideo(Context context, String videoUrl) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("videoPath", videoUrl);
        context.startActivity(intent);
    }
}
