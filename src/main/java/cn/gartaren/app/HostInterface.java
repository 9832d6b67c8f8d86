package cn.gartaren.app;

/**
 * What a client module needs of its host.
 */
public interface HostInterface {

  /**
   * Takes an event that a client module sends to the host.
   */
  void handleClientEvent(String name, Object... args);

  /**
   * Gives the host the return values for the host event that the module is handling.
   */
  void setClientRetArgs(Object... args);
}
