/*
 * Carries the anchor that tells a chat screen which message to open, nested in
 * MMContentMessageItem. It is Serializable so it can go into a Bundle, as AnchoredMessagesFragment
 * does. That fragment finds the session by sessionId and matches message ids against msgGuid,
 * while CommentsFragment finds the thread by thrId.
 */
package com.belrozo.videobox.view.mm;

import java.io.Serializable;

/** A message found in a chat's content. */
public class MMContentMessageItem {
    /** Where a chat screen opens: the message to show, and its thread when it is a comment. */
    public static class MMContentMessageAnchorInfo implements Serializable {
        /**
         * Compared with each listed message's id to choose the row to show.
         */
        private String msgGuid;
        private long sendTime;
        private boolean fromPin;
        /**
         * A session id the messenger does not know leaves the list empty.
         */
        private String sessionId;
        private boolean comment;
        /**
         * Used by CommentsFragment to find the thread; when no message has this id, no rows are
         * listed.
         */
        private String thrId;
        private long thrSvr;

        public String getMsgGuid() {
            return msgGuid;
        }

        public void setMsgGuid(String msgGuid) {
            this.msgGuid = msgGuid;
        }

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public boolean isFromPin() {
            return fromPin;
        }

        public void setFromPin(boolean fromPin) {
            this.fromPin = fromPin;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public boolean isComment() {
            return comment;
        }

        public void setComment(boolean comment) {
            this.comment = comment;
        }

        public String getThrId() {
            return thrId;
        }

        public void setThrId(String thrId) {
            this.thrId = thrId;
        }

        public long getThrSvr() {
            return thrSvr;
        }

        public void setThrSvr(long thrSvr) {
            this.thrSvr = thrSvr;
        }
    }
}
