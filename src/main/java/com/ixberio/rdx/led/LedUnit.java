package com.ixberio.rdx.led;

/**
 * Device-specific LED controller. Call init() first: some implementations do nothing, or fail,
 * until it has run.
 */
public interface LedUnit {

    /**
     * Change the color of the LED.
     * @param color the color to show
     */
    void setColor(int color);

    /**
     * Restore the LED to what it was before being turned off.
     */
    void restore();

    /**
     * Turn the LED off.
     */
    void turnOff();

    /**
     * Initialize the LED unit.
     */
    void init();

}
