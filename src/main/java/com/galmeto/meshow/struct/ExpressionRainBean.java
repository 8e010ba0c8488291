/*
 * Carries an expression-rain effect for one room: the room id and a list of content items, each
 * with a source and a duration.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class ExpressionRainBean extends BaseBean {

    private int roomId;
    private List<ContentsBean> contents;

    public List<ContentsBean> getContents() {
        return contents;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        // With at least one item, only the first item's source is printed and roomId is left out.
        // With null or empty contents, the full summary is printed instead.
        if (contents != null && contents.size() > 0) {
            return "contents =url =" + contents.get(0).getSource();
        }
        return "ExpressionRainBean{" +
                "roomId=" + roomId +
                ", contents =" + contents +
                '}';
    }
    /**
     * One item of the effect: a source string and a duration value, reached through getters and
     * setters.
     */
    public static class ContentsBean extends BaseBean{
        private int duration;
        private String source;

        public int getDuration() {
            return duration;
        }

        public String getSource() {
            return source;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
