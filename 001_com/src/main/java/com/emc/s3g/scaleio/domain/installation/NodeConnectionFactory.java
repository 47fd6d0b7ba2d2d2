package com.emc.s3g.scaleio.domain.installation;

import org.jetbrains.annotations.NotNull;

/**
 * Hides all the complexity of creating node connections
 */
public interface NodeConnectionFactory {
	/**
	 * Returns a connection for the node's OS type.
	 */
	@NotNull NodeConnection getNodeConnection(SystemNode node);
}
