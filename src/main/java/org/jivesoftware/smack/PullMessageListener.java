package org.jivesoftware.smack;

/**
 * <p>Listener that is given the Connection to pull messages from.</p>
 * */
public interface PullMessageListener {
    /**
     * get message from current Connection
     *
     * @param connection Which got the message.
     */
    void pullMessage(Connection connection);

}
