package com.drasara.fatbird.entity;

import java.io.Serializable;

/**
 * define deviceinfor entity
 */
public class DeviceModle implements Serializable {
    //default constant
    public static final int CLOSE = -1;
    /**
     * Each default lies in 0..4, the index range of the five-entry arrays below. CLOSE (-1) is
     * outside that range.
     */
    public static final int DEFAULTINTENSITY = 4;
    public static final int DEFAULTSENSITIVITY = 4;
    public static final int DEFAULTDELAYMINS = 0;
    public static final int DEFAULTDELAYTIMES = 0;
    // info description
    private int id;
    //strength
    private int intensity;
    //default intensity array
    private int[] intensityArray = {2, 3, 4, 5, 6};
    //paratmemoter sensitivity
    private int sensitivity;
    //default sensitivity array
    private int[] sensitivityArray = {1, 2, 3, 4, 5};
    //delaymins
    private int delayMins;
    //default delayMins array
    private int[] delayMinsArray = {0, 15, 30, 45, 60};
    //delaytimes
    private int delayTimes;
    //default delayTims array
    private int[] delayTimesArray = {0, 10, 20, 50, 100};
    private boolean change;
    //check open/close
    private boolean isclose;
    //whethe currentdevice turn on or off respective of paratmeter delayMins
    private boolean isDelayMins;
    //whethe currentdevice turn on or off  respective of paratmeter delayTimes
    private boolean isDelayTimes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    /**
     * command is not always continuous , so must mapping to the actual value
     */
    public int getIntensityValue(int intensity) {
        // Maps the argument, not the field, from index 0..4 to 2..6; for example, 4 gives 6. Any
        // index outside 0..4 throws ArrayIndexOutOfBoundsException.
        return intensityArray[intensity];
    }

    /**
     * Returns the argument unchanged, with no array mapping.
     */
    public int getIntensityTestValue(int intensity) {
        return intensity;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    /**
     * Maps the argument from index 0..4 to 1..5; for example, 4 gives 5. The sensitivity field is
     * not read.
     */
    public int getSensitivityValue(int sensitivity) {
        return sensitivityArray[sensitivity];
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int getDelayTimes() {
        return delayTimes;
    }

    /**
     * command is not always continuous , so must mapping to the actual value
     */
    public int getDelayTimesValue() {
        // A negative delayTimes, such as CLOSE, is reset to 0 in the field itself, so this getter
        // changes state. Values above 4 still throw. Example: 3 gives 50.
        if (delayTimes < 1)
            delayTimes = 0;
        return delayTimesArray[delayTimes];
    }

    public void setDelayTimes(int delayTimes) {
        this.delayTimes = delayTimes;
    }

    public int getDelayMins() {
        return delayMins;
    }

    /**
     * command is not always continuous , so must mapping to the actual value
     */
    public int getDelayMinsValue() {
        // There is no clamping here, unlike getDelayTimesValue, so a negative index throws.
        // Example: 2 gives 30.
        return delayMinsArray[delayMins];
    }

    public void setDelayMins(int delayMins) {
        this.delayMins = delayMins;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isDelayMins() {
        return isDelayMins;
    }

    /**
     * This boolean overload sets the isDelayMins flag. The int overload sets the index instead, so
     * the argument type decides which field changes.
     */
    public void setDelayMins(boolean delayMins) {
        isDelayMins = delayMins;
    }

    public boolean isDelayTimes() {
        return isDelayTimes;
    }

    /**
     * This boolean overload sets the isDelayTimes flag, not the delayTimes index.
     */
    public void setDelayTimes(boolean delayTimes) {
        isDelayTimes = delayTimes;
    }

    public boolean isclose() {
        return isclose;
    }

    public void setIsclose(boolean isclose) {
        this.isclose = isclose;
    }
}
