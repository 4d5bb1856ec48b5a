// Stand-in for the SDK's record of one play activity: keeps the open round and logs it, with its
// score, when it ends.
package com.galrara.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SPActivityUtil {
    private static String word;
    private static String startingLetters;
    private static String height;
    private static final List<String> requestedLetters = new ArrayList<>();
    private static int placedLetters;

    public static void startNewActivityWithGameWord(Context context, String gameWord, String letters, String boardHeight){
        word = gameWord;
        startingLetters = letters;
        height = boardHeight;
        requestedLetters.clear();
        placedLetters = 0;
    }

    public static void requestNewLetterWithType(String letter, String type){
        requestedLetters.add(letter + " (" + type + ")");
    }

    public static void placedRequestLetter(){
        placedLetters++;
    }

    public static void endActivityWithScore(String score){
        Log.i("SPActivityUtil", "activity word=" + word + " startingLetters=" + startingLetters + " height=" + height
                + " requested=" + requestedLetters + " placed=" + placedLetters + " score=" + score);
        startNewActivityWithGameWord(null, null, null, null);
    }
}
