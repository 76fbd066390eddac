/*
 * Int codes that AlarmReceiver uses to choose which activity opens when an alarm rings.
 */
package evrania.rock.com.evrania.Model;

public class Action {
    public static String NAME = "action";

    public static int SHARK = 0;
    public static int BLOW = 1;
    public static int MATH = 2;
    public static int NUM = 3;
}
