/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayer (engine code, not in any package
 * registry). It keeps only what the Unity bridge (com.alnenor.sdk) uses: the current activity and
 * UnitySendMessage. Each message is recorded in order and printed, so tests and the console can
 * read what reached "Unity".
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** The game's activity, set by the game (here: the host or a test). */
    public static Activity currentActivity;

    private static final List<Message> messages = new ArrayList<Message>();

    /** One UnitySendMessage call. */
    public static class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Message sent = new Message(gameObject, method, message);
        synchronized (messages) {
            messages.add(sent);
        }
        System.out.println("UnitySendMessage: " + sent);
    }

    /** A copy of every message sent so far, oldest first. */
    public static List<Message> getSentMessages() {
        synchronized (messages) {
            return new ArrayList<Message>(messages);
        }
    }

    public static void clearSentMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
