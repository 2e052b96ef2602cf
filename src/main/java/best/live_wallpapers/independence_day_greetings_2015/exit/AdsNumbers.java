/*
 * Serializable holder for one string, whose getter and setter are visible only inside the exit
 * package.
 */
package best.live_wallpapers.independence_day_greetings_2015.exit;

import java.io.Serializable;

class AdsNumbers implements Serializable {


    private String numbersString;

    String getNumbersString() {
        return numbersString;
    }

    void setNumbersString(String numbersString) {
        this.numbersString = numbersString;
    }
}
