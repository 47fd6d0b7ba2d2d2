/*
 * Runs ScaleIOAccessProxy against a StandInServer and checks what each poll leaves in the
 * structural model, the counter model, alerts, a filtered tree, a ModelService and the
 * spare-capacity calculation. Before each test, start builds a topology over a separate
 * CommandService session and logs that session out. It then opens the proxy, whose structural
 * model every test reads through the shared fields. Each test changes the system through the
 * proxy's command service or directly on the server's MDM, then calls pollNow and checks what the
 * poll produced. The proxy is disconnected before the server stops.
 */
package com.emc.ecs.model;

import com.emc.ecs.StandInServer;
import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.Volume;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.api.net.gen.TgtDeviceTestMode;
import com.emc.ecs.api.net.gen.VolRemoveMode;
import com.emc.ecs.app.module.EventBusProvider;
import com.emc.ecs.app.module.IEventBus;
import com.emc.ecs.commands.service.CommandService;
import com.emc.ecs.installationUtils.SpareCapacityCalculator;
import com.emc.ecs.model.alerts.AlertServer;
import com.emc.ecs.model.alerts.IAlert.AlertType;
import com.emc.ecs.model.alerts.IAlert;
import com.emc.ecs.model.events.CreateEvent;
import com.emc.ecs.model.events.DeleteEvent;
import com.emc.ecs.model.events.FilterEvent;
import com.emc.ecs.model.events.InterSetChangeEvent;
import com.emc.ecs.model.events.ModelUpdateCompleteEvent;
import com.emc.ecs.model.filter.FilteredModel;
import com.emc.ecs.model.matrix.FastChangingPropertyModel;
import com.emc.ecs.model.matrix.IFastChangingPropertyModel;
import com.emc.ecs.model.matrix.Subscription;
import com.emc.ecs.model.service.ModelService;
import com.emc.ecs.net.LayeredProtocolConnection;
import net.engio.mbassy.listener.Handler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The data model's jobs, over ScaleIOAccessProxy as it joins them, against the stand-in MDM.
 */
class ScaleIOAccessProxyTest {
    private StandInServer server;
    private StandInServer.Topology topology;
    private ScaleIOAccessProxy proxy;
    private IDataModel model;

    /** Builds the system, a volume already mapped to an SDC, before the proxy's first poll. */
    @BeforeEach
    void start() throws Exception {
        server = new StandInServer();
        // The builder gets its own single-thread executor and bus, apart from the proxy, and only
        // sets up the topology.
        CommandService commands = new CommandService(LayeredProtocolConnection::new, Executors.newSingleThreadExecutor(),
                new EventBusProvider().get());
        // get() blocks until the connect future completes, so build runs only on a logged-in
        // session.
        commands.connect("127.0.0.1", server.mdmPort, "admin", StandInServer.PASSWORD.toCharArray()).get();
        // Three device paths give the pool three devices, which firstPollBuildsTheSets counts.
        topology = StandInServer.build(commands, "/dev/sdb", "/dev/sdc", "/dev/sdd");
        // The builder session ends here, before the proxy opens its own session below.
        commands.logout().get();
        proxy = new ScaleIOAccessProxy("admin", StandInServer.PASSWORD, server.mdmUri());
        model = proxy.getStructuralModel();
    }

    @AfterEach
    void stop() {
        // The proxy disconnects while the server is still listening, then the server shuts down.
        proxy.disconnect();
        server.stop();
    }

    @Test
    void firstPollBuildsTheSets() {
        assertNotNull(model.getRoot());
        // Set sizes come from the maps returned per parent and child type: three devices under the
        // pool, and exactly the topology's volume under the SDC.
        assertEquals(3, model.getObjectSet(topology.pool, Device.class).size());
        assertEquals(Set.of(topology.volume.getId()), model.getObjectSet(topology.sdc, Volume.class).keySet());
    }

    /**
     * Because the handler's parameter is Object, mbassy delivers every published event type to it,
     * in arrival order.
     */
    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Handler
        public void handle(Object event) {
            received.add(event);
        }
    }

    @Test
    void pollNowPublishesTheChanges() throws Exception {
        Events events = new Events();
        proxy.registerEventListener(events);
        // The new volume's id comes from the completed response, so the test can build its Handle
        // before any poll has seen it.
        Long id = proxy.getCommandService().addVolume("vol2", topology.domain, topology.pool, 8192, null, true, false).get().getResponse().getId();
        model.pollNow();
        Handle volume = new Handle(Volume.class, id);
        assertTrue(events.received.stream().anyMatch(e -> e instanceof CreateEvent && ((CreateEvent) e).getHandle().equals(volume)));
        // Adding a volume under the pool must also report a change to the pool-to-volume
        // inter-set, keyed the same way getIntersetKey builds it.
        assertTrue(events.received.stream().anyMatch(e -> e instanceof InterSetChangeEvent
                && ((InterSetChangeEvent) e).getKey().equals(model.getIntersetKey(topology.pool, Volume.class))));
        // The completion event has to come last, after the create and inter-set events of the same
        // poll.
        assertTrue(events.received.get(events.received.size() - 1) instanceof ModelUpdateCompleteEvent);
        // Two volumes: the topology's own plus vol2.
        assertEquals(2, model.getObjectSet(topology.pool, Volume.class).size());

        // Clearing first means the delete check below sees only events from the second poll.
        events.received.clear();
        proxy.getCommandService().removeVolume(volume, VolRemoveMode.ONLY_ME).get();
        model.pollNow();
        assertTrue(events.received.stream().anyMatch(e -> e instanceof DeleteEvent && ((DeleteEvent) e).getHandle().equals(volume)));
        assertEquals(Set.of(topology.volume.getId()), model.getObjectSet(topology.pool, Volume.class).keySet());
    }

    @Test
    void countersAndComputedProperties() throws Exception {
        IFastChangingPropertyModel counters = proxy.getFastChangingPropertyModel();
        // The test instance itself is the subscriber key; the poll below fills the pool's counters
        // for these four properties.
        counters.addSubscription(this, new Subscription(topology.pool, new HashSet<>(List.of(Property.MAX_CAPACITY_IN_KB,
                Property.CAPACITY_LIMIT_IN_KB, Property.DEGRADED_FAILED_CAPACITY_IN_KB, Property.DEGRADED_HEALTHY_CAPACITY_IN_KB))));
        proxy.pollNow();
        // 3 × 100 × 1024 × 1024 = 314,572,800 KB, that is 300 GB expressed in KB.
        assertEquals(3 * 100L * 1024 * 1024, counters.getCounter(topology.pool, Property.CAPACITY_LIMIT_IN_KB).getCounter());
        // Computed properties come from the same per-object counter map as the raw ones, keyed by
        // their singleton instance.
        CellValue<Long> decreased = counters.getObjectCounters(topology.pool).get(PredefinedComputedProperty.DecreasedCapacity.getInstance());
        // With every SDS connected, decreased capacity is zero but still stamped with a time.
        assertEquals(0L, decreased.getValue());
        assertNotNull(decreased.getTimeStamp());

        // Disconnecting one SDS on the MDM takes effect only at the next poll, which should then
        // show degraded capacity.
        server.standIn.getMdm().setSdsConnected("sds1", false);
        proxy.pollNow();
        CellValue<Long> degraded = counters.getObjectCounters(topology.pool).get(PredefinedComputedProperty.DegradedCapacityInKB.getInstance());
        assertTrue(degraded.getValue() > 0);
    }

    /**
     * Collects the distinct alert types, so repeated alerts of one type count once.
     */
    private Set<AlertType> alertTypes(AlertServer alerts) {
        Set<AlertType> types = new HashSet<>();
        for (IAlert alert : alerts.getAlerts().getAllAlerts()) {
            types.add(alert.getAlertType());
        }
        return types;
    }

    @Test
    void alertsFollowTheModelAndCounters() throws Exception {
        // The alert server reads the current model when it is built, so the not-clustered alert is
        // already there before any further poll.
        AlertServer alerts = new AlertServer(model, proxy.getFastChangingPropertyModel());
        assertTrue(alertTypes(alerts).contains(AlertType.MDM_NOT_CLUSTERED));
        assertFalse(alertTypes(alerts).contains(AlertType.SDS_DISCONNECTED));

        server.standIn.getMdm().setSdsConnected("sds1", false);
        proxy.pollNow();
        // One lost SDS raises both its own alert and the pool's degraded-capacity alert.
        assertTrue(alertTypes(alerts).contains(AlertType.SDS_DISCONNECTED));
        assertTrue(alertTypes(alerts).contains(AlertType.STORAGE_POOL_HAS_DEGRADED_CAPACITY));

        server.standIn.getMdm().setSdsConnected("sds2", false);
        server.standIn.getMdm().setSdsConnected("sds3", false);
        // With all three SDSs disconnected, the pool's capacity is reported as failed, not just
        // degraded.
        proxy.pollNow();
        assertTrue(alertTypes(alerts).contains(AlertType.STORAGE_POOL_HAS_FAILED_CAPACITY));
    }

    /** Hands the model's events on to the filtered tree, as its owner does. */
    public static class FilterFeed {
        final FilteredModel filtered;

        FilterFeed(FilteredModel filtered) {
            this.filtered = filtered;
        }

        /**
         * Only deletes and inter-set changes are forwarded; create events do not reach the
         * filtered tree.
         */
        @Handler
        public void handle(DeleteEvent event) {
            filtered.handle(event);
        }

        @Handler
        public void handle(InterSetChangeEvent event) {
            filtered.handle(event);
        }
    }

    @Test
    void filteredTreeFollowsSelectionsAndDeletes() throws Exception {
        // The SDS is found by name among the root's SDSs; get() throws if sds1 is missing.
        Handle sds = new Handle(Sds.class, model.getObjectSet(model.getRoot(), Sds.class).values().stream()
                .filter(s -> s.getName().equals("sds1")).findFirst().get().getId());
        // Gives sds1 a second device in the same pool, so one delete can leave another device
        // behind.
        proxy.getCommandService().addDeviceToSds(sds, topology.pool, "/dev/sde", "second", TgtDeviceTestMode.DEV_TEST_MODE_NO_TEST, 10).get();
        // The poll runs before the filtered model is built, so its tree already holds the new
        // device.
        model.pollNow();
        FilteredModel filtered = new FilteredModel((StructuralDataModel) model, new EventBusProvider().get());
        filtered.build();
        // The feed is registered only after build, so only later polls reach the tree through it.
        proxy.registerEventListener(new FilterFeed(filtered));

        String volumes = model.getIntersetKey(topology.pool, Volume.class);
        // Add and Remove with the same number and object take the volume predicate from one to
        // zero.
        filtered.handle(new FilterEvent(FilterEvent.Operation.Add, 1, topology.volume));
        assertEquals(1, filtered.getInterSetFilter(volumes).getPredicateCount());
        filtered.handle(new FilterEvent(FilterEvent.Operation.Remove, 1, topology.volume));
        assertEquals(0, filtered.getInterSetFilter(volumes).getPredicateCount());

        // With the SDS selected, deleting one of its two devices in the pool keeps it in the pool's device filter.
        filtered.handle(new FilterEvent(FilterEvent.Operation.Add, 1, sds));
        String devices = model.getIntersetKey(topology.pool, Device.class);
        assertTrue(filtered.getInterSetFilter(devices).containsPredicateKey(sds));
        // Devices can have a null name, so the null check comes before equals.
        Device second = model.getObjectSet(sds, Device.class).values().stream()
                .filter(d -> d.getName() != null && d.getName().equals("second")).findFirst().get();
        proxy.getCommandService().removeDevice(second.getHandle()).get();
        // This poll publishes the device's DeleteEvent, which the feed passes to the filtered
        // tree.
        model.pollNow();
        assertTrue(filtered.getInterSetFilter(devices).containsPredicateKey(sds));
        // Selecting the SDS also adds it to the pool's volume filter, not only to its device
        // filter.
        assertTrue(filtered.getInterSetFilter(volumes).containsPredicateKey(sds));
        filtered.handle(new FilterEvent(FilterEvent.Operation.Remove, 1, sds));
        assertFalse(filtered.getInterSetFilter(volumes).containsPredicateKey(sds));

        // A device whose SDS has left the model gets no node, and none stays behind without its SDS.
        Device first = model.getObjectSet(sds, Device.class).values().iterator().next();
        ((StructuralDataModel) model).delete(Sds.class, sds.getId());
        // A fresh FilteredModel is built from the model as it now stands, without the deleted SDS.
        FilteredModel rebuilt = new FilteredModel((StructuralDataModel) model, new EventBusProvider().get());
        rebuilt.build();
        assertNull(rebuilt.getNode(first.getHandle()));
    }

    @Test
    void modelServicePollsWhileConnected() throws Exception {
        IEventBus bus = new EventBusProvider().get();
        ProtoMetadata meta = new ProtoMetadata();
        // A separate model stack on its own bus, so the ModelService below drives polling instead
        // of the proxy.
        StructuralDataModel structural = new StructuralDataModel(new ProtoDataPersist(meta), meta, bus);
        FastChangingPropertyModel counters = new FastChangingPropertyModel(meta, null, bus);
        CommandService commands = new CommandService(LayeredProtocolConnection::new, Executors.newSingleThreadExecutor(), bus);
        // The ModelService is only constructed and wired to the bus, command service and both
        // models; the test then works only through commands and the structural model.
        new ModelService(bus, commands, structural, counters, commands);
        // Connecting alone is enough to start filling the model; no pollNow is called.
        commands.connect("127.0.0.1", server.mdmPort, "admin", StandInServer.PASSWORD.toCharArray()).get();
        // Waits at most 50 × 100 ms = 5 s for the first poll to set the root.
        for (int i = 0; i < 50 && structural.getRoot() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(3, structural.getObjectSet(topology.pool, Device.class).size());

        // The model empties itself on logout, and no poll fills it again.
        commands.logout().get();
        // Two and a half seconds leave time for any poll that is still running to finish before
        // the root is checked.
        Thread.sleep(2500);
        assertNull(structural.getRoot());
    }

    @Test
    void spareCapacityOfFourEqualFaultUnitsIsAQuarter() throws Exception {
        // 32 GB less 1 KB each: a size at which a float product rounds up.
        for (int i = 0; i < 4; i++) {
            File device = File.createTempFile("device", ".img");
            device.deleteOnExit();
            try (RandomAccessFile file = new RandomAccessFile(device, "rw")) {
                file.setLength(33554431L * 1024);
            }
            // Four SDSs unit0 to unit3, each on its own address and with no devices yet.
            proxy.getCommandService().addSds("unit" + i, topology.domain, null,
                    new ArrayList<>(List.of(new com.emc.ecs.api.net.gen.TgtHostName("127.0.3." + i,
                            com.emc.ecs.api.model.gen.SdsIpRole.SDS_AND_SDC_COMMUNICATION))), 7072,
                    TgtDeviceTestMode.DEV_TEST_MODE_NO_TEST, false, 10, new ArrayList<>(), 3, true, 128).get();
        }
        Handle pool = new Handle(StoragePool.class, proxy.getCommandService().createStoragePool(topology.domain, "sp2", false).get().getResponse().getId());
        // This poll brings the new SDSs into the model so their handles can be found below.
        model.pollNow();
        for (Sds sds : model.getObjectSet(model.getRoot(), Sds.class).values()) {
            if (sds.getName().startsWith("unit")) {
                File device = File.createTempFile("device", ".img");
                device.deleteOnExit();
                try (RandomAccessFile file = new RandomAccessFile(device, "rw")) {
                    file.setLength(33554431L * 1024);
                }
                // One equal-sized device per unit SDS, all in the new pool sp2.
                proxy.getCommandService().addDeviceToSds(sds.getHandle(), pool, device.getPath(), null, TgtDeviceTestMode.DEV_TEST_MODE_NO_TEST, 10).get();
            }
        }
        model.pollNow();
        // Only sp2's devices are passed in, with all SDSs and pools of the system.
        Map<StoragePool, Integer> spares = SpareCapacityCalculator.calculateSpareCapacity(model.getObjectSet(pool, Device.class),
                model.getObjectSet(model.getRoot(), Sds.class), model.getObjectSet(model.getRoot(), StoragePool.class));
        assertEquals(1, spares.size());
        assertEquals(pool.getId(), spares.keySet().iterator().next().getId());
        // Four equal fault units give 100 / 4 = 25 percent spare.
        assertEquals(25, spares.values().iterator().next());
    }

    @Test
    void simulationHostAnswersThePolls() throws Exception {
        // The proxy connects to a simulation host instead of the StandInServer, with an arbitrary
        // password; one poll should fill volumes and pools.
        ScaleIOAccessProxy simulation = new ScaleIOAccessProxy("admin", "any", "tcp://simulation2:6611");
        simulation.pollNow();
        IDataModel simulated = simulation.getStructuralModel();
        assertFalse(simulated.getObjectSet(simulated.getRoot(), Volume.class).isEmpty());
        assertFalse(simulated.getObjectSet(simulated.getRoot(), StoragePool.class).isEmpty());

        // A factor this large leaves no protection domains and no pools, only SDSs, fault sets and volumes.
        ScaleIOAccessProxy small = new ScaleIOAccessProxy("admin", "any", "tcp://simulation300:6611");
        small.pollNow();
        // The volume with id 0 must be present even without any pools.
        assertNotNull(small.getStructuralModel().getObject(Volume.class, 0L));
    }
}
