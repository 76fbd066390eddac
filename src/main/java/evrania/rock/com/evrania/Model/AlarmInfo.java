/*
 * A plain record of one alarm's settings. Callers and tests set its public fields directly and
 * read them through the getters; only open and vib have setters. Being Serializable lets the whole
 * object travel in an intent.
 */
package evrania.rock.com.evrania.Model;

import java.io.Serializable;

/**
 * One alarm, stored as JSON by AlarmInfoSave and passed to SetClockActivity as an intent extra.
 */
public class AlarmInfo implements Serializable {
    public String name;
    /**
     * "HH:mm", e.g. "07:30".
     */
    public String time;
    public String actionName;
    public String ring;
    /**
     * An R.raw id.
     */
    public int ringId;
    public String alarmId;
    /**
     * Only open alarms get scheduled; a closed one stays stored but never rings.
     */
    public boolean open;
    /**
     * 1 vibrates, 0 doesn't.
     */
    public int vib;
    /**
     * An Action code.
     */
    public int action;
    /**
     * Index 0 is Monday and 6 Sunday.
     */
    public boolean[] repeats = new boolean[7];

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getActionName() {
        return actionName;
    }

    public String getRing() {
        return ring;
    }

    public int getRingId() {
        return ringId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public int getVib() {
        return vib;
    }

    public int getAction() {
        return action;
    }

    /**
     * Returns the array itself, not a copy, so writes through it change this alarm.
     */
    public boolean[] getRepeats() {
        return repeats;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setVib(int vib) {
        this.vib = vib;
    }
}
