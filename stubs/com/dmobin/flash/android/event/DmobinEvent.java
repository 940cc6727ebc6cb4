// Stand-in for the AIR runtime's Dmobin event extension, which no registry here serves: the game side dispatches
// event names to the single listener the app has set.
package com.dmobin.flash.android.event;

public class DmobinEvent {

    public interface DmobinEventListener {
        void eventListener(String eventName);
    }

    public static class EventDispatcher {

        private static volatile DmobinEventListener listener;

        public static void setListener(DmobinEventListener eventListener) {
            listener = eventListener;
        }

        public static boolean dispatch(String eventName) {
            DmobinEventListener current = listener;
            if (current == null || eventName == null) {
                return false;
            }
            current.eventListener(eventName);
            return true;
        }
    }
}
