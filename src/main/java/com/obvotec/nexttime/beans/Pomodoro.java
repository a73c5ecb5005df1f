/*
 * Holds one task's fields as public state with setters, and passes some of them between components
 * through Android's Parcel. writeToParcel and CREATOR.createFromParcel must write and read the
 * same fields in the same order, because a Parcel carries no field names. The read side builds a
 * fresh object through the no-argument constructor and fills it field by field.
 */
package com.obvotec.nexttime.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable task bean. Only taskId, type, title, note, duration, defaultBreak, deadline and date go
 * into a parcel. lastFinishDate, weekday, groupId and the four boolean flags come back at their
 * defaults.
 */
public class Pomodoro implements Parcelable {

    /**
     * Declared with the raw Creator type, so createFromParcel and newArray return Object and
     * Object[]. The reads below mirror writeToParcel exactly: two ints, two strings, two ints, two
     * strings.
     */
    public static final Creator<Pomodoro> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            Pomodoro task = new Pomodoro();
            task.taskId = source.readInt();
            task.type = source.readInt();
            task.title = source.readString();
            task.note = source.readString();
            task.duration = source.readInt();
            task.defaultBreak = source.readInt();
            task.deadline = source.readString();
            task.date = source.readString();
            return task;
        }

        @Override
        public Object[] newArray(int size) {
            // Lets the platform allocate a typed array when a Pomodoro[] is read back.
            return new Pomodoro[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    public String lastFinishDate;

    public String weekday;

    public int groupId;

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

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDefaultBreak(int defaultBreak) {
        this.defaultBreak = defaultBreak;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setImportant(boolean important) {
        this.important = important;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public boolean completed = false;

    public boolean repeat = false;

    public boolean urgent = false;

    public boolean important = false;

    public int taskId;

    public int type;

    public String title;

    public String note;

    public int duration;

    public int defaultBreak;

    public String deadline;

    public String date;


    /**
     * Adding or reordering a write here needs the matching read in createFromParcel, or every
     * later value shifts; for example, a new int written after taskId would be read back as type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(note);
        dest.writeInt(duration);
        dest.writeInt(defaultBreak);
        dest.writeString(deadline);
        dest.writeString(date);
    }

}
