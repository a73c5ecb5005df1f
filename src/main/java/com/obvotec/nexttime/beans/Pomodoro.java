package com.obvotec.nexttime.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable task bean. Only taskId, state, title, note, duration, elapsed, tag and date go into a
 * parcel. Category, remark, priority and the four boolean flags come back at their defaults.
 */
public class Pomodoro implements Parcelable {

    /**
     * createFromParcel must read fields in exactly the order writeToParcel writes them: two ints,
     * two strings, two ints, two strings. Reordering either side silently shifts values into the
     * wrong fields.
     */
    public static final Creator<Pomodoro> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            Pomodoro task = new Pomodoro();
            task.taskId = source.readInt();
            task.state = source.readInt();
            task.title = source.readString();
            task.note = source.readString();
            task.duration = source.readInt();
            task.elapsed = source.readInt();
            task.tag = source.readString();
            task.date = source.readString();
            return task;
        }

        @Override
        public Object[] newArray(int size) {
            return new Pomodoro[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String category;

    public String remark;

    public int priority;

    public int getDuration() {
        return duration;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean completed = false;

    public boolean paused = false;

    public boolean archived = false;

    public boolean deleted = false;

    public int taskId;

    public int state;

    public String title;

    public String note;

    public int duration;

    public int elapsed;

    public String tag;

    public String date;


    /**
     * Keep this order in step with CREATOR; a new field has to be added at the same position in
     * both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeInt(state);
        dest.writeString(title);
        dest.writeString(note);
        dest.writeInt(duration);
        dest.writeInt(elapsed);
        dest.writeString(tag);
        dest.writeString(date);
    }

}
