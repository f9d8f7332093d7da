package J2meToAndriod.device;

/** The device the ported game runs on; one is made for each GL view. */
public class DeviceAdapter {
}
