/*
 * Declares storage for per-node discovery results: an async query runner, a map from each
 * SystemNode to its NodeInfo, single-node updates and clearing.
 */
package com.emc.s3g.scaleio.domain.installation;

import com.emc.s3g.scaleio.domain.installation.commands.NodeQueryCommand;

import java.util.Map;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.springframework.scheduling.annotation.Async;

public interface NodeInfoService {

	/**
	 * Run the node query command asynchronously
	 */
	@Async
	Future<Void> asyncUpdateNode(@NotNull NodeQueryCommand nodeQueryCommand);

	@NotNull
	Map<SystemNode, NodeInfo> getAllNodeInfo();

	void updateNode(@NotNull SystemNode node, @NotNull NodeInfo nodeInfo);

	void clear();
}
