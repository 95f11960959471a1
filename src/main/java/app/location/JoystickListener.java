package app.location;

/**
 * What a JoystickView reports to; the service implements it and the view moves its simulator.
 */
public interface JoystickListener {
}
