/*
 * Computes the current set of storage-system alerts from a static object model and from polled
 * counters, and reports each change as an added or removed alert event. The constructor registers
 * this object as an event delegate on both models and subscribes to system-level and per-pool
 * counters. Each getAdditionalEvents call adjusts those subscriptions for created or deleted pools
 * and systems, then calls refreshAlerts. refreshAlerts checks the MDM cluster, protection domains,
 * SDSs, devices, license, pools and SDC count, and builds a new AlertReport. It then diffs that
 * report against the previous one to produce AlertRemovedEvent and AlertAddedEvent objects.
 * Between refreshes it keeps rebuild and rebalance progress baselines, SDS disconnection
 * histories, MDM failover times and the pools whose devices get per-device subscriptions.
 */
package com.emc.ecs.model.alerts;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.model.gen.ClusterState;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.DeviceState;
import com.emc.ecs.api.model.gen.DrlMode;
import com.emc.ecs.api.model.gen.ErrorState;
import com.emc.ecs.api.model.gen.FaultSet;
import com.emc.ecs.api.model.gen.LicenseInfo;
import com.emc.ecs.api.model.gen.LicenseSpecialValues;
import com.emc.ecs.api.model.gen.MdmConnectionState;
import com.emc.ecs.api.model.gen.MembershipState;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.ProtectionDomainState;
import com.emc.ecs.api.model.gen.RmcacheMemoryAllocationState;
import com.emc.ecs.api.model.gen.Sdc;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.net.gen.Property;
import com.emc.ecs.model.IDataModel;
import com.emc.ecs.model.IEventsEnhancer;
import com.emc.ecs.model.InterSet;
import com.emc.ecs.model.RequestPublisher;
import com.emc.ecs.model.alerts.IAlert.AlertType;
import com.emc.ecs.model.events.AlertAddedEvent;
import com.emc.ecs.model.events.AlertRemovedEvent;
import com.emc.ecs.model.events.CreateEvent;
import com.emc.ecs.model.events.DeleteEvent;
import com.emc.ecs.model.matrix.IFastChangingPropertyModel;
import com.emc.ecs.model.matrix.IMatrixRow;
import com.emc.ecs.model.matrix.PollingResult;
import com.emc.ecs.model.matrix.Subscription;
import com.emc.ecs.net.LayeredProtocolConnection;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds mutable history that carries across refreshes; the synchronized methods serialise
 * refreshes, while getAlerts reads the volatile report without taking the lock.
 */
public class AlertServer implements IEventsEnhancer {
  private static Logger log = LoggerFactory.getLogger(AlertServer.class);

  /**
   * Object graph that supplies the system root, protection domains, pools, devices, SDSs and SDCs
   * for every refresh.
   */
  IDataModel staticModel;

  /**
   * Supplies polled counters (PollingResult) by handle and Property; a counter is only present for
   * subscribed handles and properties.
   */
  IFastChangingPropertyModel fastChangingModel;

  /**
   * Compared with the license's capacityTimeLeftInDays: 30 or fewer days left (and more than 7)
   * gives a low-severity about-to-expire alert.
   */
  private static final long CAPACITY_TIME_INFO_LIMIT = 30; // 30 days

  /**
   * At 7 or fewer days left, the about-to-expire alert is raised as medium, and the
   * license-expired value is checked for a high alert.
   */
  private static final long CAPACITY_TIME_WARNING_LIMIT = 7; // 7 days

  private static final long CAPACITY_TIME_ERROR_LIMIT = 1; // 1 day

  // No progress in 5 minutes, 30 minutes and an hour means info, warning and
  // error
  // severity respectively.
  private static final long NO_PROGRESS_TIME_ERROR_LIMIT = 60 * 60 * 1000;
  private static final long NO_PROGRESS_TIME_WARNING_LIMIT = 30 * 60 * 1000;
  private static final long NO_PROGRESS_TIME_INFO_LIMIT = 5 * 60 * 1000;

  /**
   * Window in milliseconds: SDS disconnect events older than 60 s are pruned before counting.
   */
  private static final long SDS_CONNECTION_HISTORY_DURATION = 60 * 1000;

  /**
   * Window in milliseconds: primary MDM changes older than 60 s are pruned before counting.
   */
  private static final long MDM_FAILOVER_HISTORY_DURATION = 60 * 1000;

  /**
   * An SDC_MAX_COUNT alert is raised once the SDC count reaches this value (the check is >=, so
   * exactly 1024 alerts).
   */
  private static final int MAX_SDC_COUNT = 1024;

  /**
   * Per pool, the first sample of the current unchanged positive pending forward rebuild value;
   * later samples with the same counter are timed against it to measure how long progress has
   * stalled.
   */
  private Map<Handle, PollingResult> lastPendingFwdRebuilds = new HashMap<Handle, PollingResult>();

  /**
   * Same baseline as above, for pending backward rebuild capacity.
   */
  private Map<Handle, PollingResult> lastPendingBkwdRebuilds = new HashMap<Handle, PollingResult>();

  /**
   * Same baseline as above, for pending rebalance capacity.
   */
  private Map<Handle, PollingResult> lastPendingRebalances = new HashMap<Handle, PollingResult>();

  /**
   * Keyed by SDS id. It holds only SDSs with a disconnect inside the window or a fresh disconnect,
   * and is replaced as a whole on each refresh.
   */
  private volatile Map<Long, SdsConnectionHistory> sdsDisconnectionHistory = new HashMap<Long, SdsConnectionHistory>();

  /**
   * Primary MDM IP seen on the previous refresh. It stays null until the first refresh, which only
   * records the IP and raises nothing.
   */
  private volatile String previousMdmPrimaryIp = null;

  /**
   * Epoch milliseconds of primary MDM changes within the last minute. Being a set, two changes
   * recorded in the same millisecond count once.
   */
  private Set<Long> mdmFailoverTimes = new HashSet<Long>();

  @Inject
  public AlertServer(IDataModel iStaticModel, IFastChangingPropertyModel iFastChangingModel) {
    staticModel = iStaticModel;
    fastChangingModel = iFastChangingModel;
    // Registering on both models means getAdditionalEvents runs for changes coming from either the
    // static or the polled model.
    staticModel.addDelegateEventProvider(this);
    fastChangingModel.addDelegateEventProvider(this);
    // Needs both model fields set first. If the root is still null here, nothing is subscribed
    // until a System CreateEvent reaches getAdditionalEvents.
    initializeSubscriptions();
  }

  /**
   * Each device subscription asks only for FIXED_READ_ERROR_COUNT; adjustDeviceSubscriptions uses
   * this set.
   */
  private final static Set<Property> deviceProps = new HashSet<Property>();

  /**
   * Properties requested for every pool; checkSp and checkRebuildRebalanceProgressAlerts read them
   * back through the pool's matrix row.
   */
  private final static Set<Property> spProps = new HashSet<Property>();

  /**
   * System-level properties, subscribed against the root handle.
   */
  private final static Set<Property> rootProps = new HashSet<Property>();

  static {
    deviceProps.add(Property.FIXED_READ_ERROR_COUNT);
    // subscribe to failed/degraded fixed, unused and rebuild capacities and
    // spare capacity
    // and error counters.
    spProps.add(Property.FAILED_CAPACITY_IN_KB);
    spProps.add(Property.DEGRADED_FAILED_CAPACITY_IN_KB);
    spProps.add(Property.CAPACITY_IN_USE_IN_KB);
    spProps.add(Property.UNREACHABLE_UNUSED_CAPACITY_IN_KB);
    spProps.add(Property.PENDING_FWD_REBUILD_CAPACITY_IN_KB);
    spProps.add(Property.PENDING_BCK_REBUILD_CAPACITY_IN_KB);
    spProps.add(Property.PENDING_REBALANCE_CAPACITY_IN_KB);
    spProps.add(Property.SPARE_CAPACITY_IN_KB);
    spProps.add(Property.DI_SCAN_COMPARE_ERROR_COUNT);
    spProps.add(Property.FIXED_READ_ERROR_COUNT);

    rootProps.add(Property.FAILED_CAPACITY_IN_KB);
    rootProps.add(Property.DEGRADED_FAILED_CAPACITY_IN_KB);
    rootProps.add(Property.FIXED_READ_ERROR_COUNT);
    rootProps.add(Property.PENDING_FWD_REBUILD_CAPACITY_IN_KB);
    rootProps.add(Property.PENDING_BCK_REBUILD_CAPACITY_IN_KB);
    rootProps.add(Property.PENDING_REBALANCE_CAPACITY_IN_KB);
  }

  private void initializeSubscriptions() {
    List<Subscription> subscriptions = new LinkedList<Subscription>();
    // With no root yet, no subscriptions are made and no poll is requested.
    com.emc.ecs.api.model.gen.System system = staticModel.getRoot();
    if (system != null) {
      subscriptions.add(new Subscription(system, rootProps));
      // Every pool under the root is subscribed to spProps, alongside the single root
      // subscription.
      for (Long spId : staticModel.getIdSet(staticModel.getRoot(),
          StoragePool.class)) {
        subscriptions.add(new Subscription(new Handle<StoragePool>(
            StoragePool.class, spId), spProps));
      }
      if (fastChangingModel.addSubscriptions(this, subscriptions)) {
        // request an update right away rather than waiting for the next
        // polling cycle.
        try {
          // Any of the three exceptions is printed and swallowed so construction still completes;
          // counters then arrive with a later poll.
          fastChangingModel.pollNow();
        } catch (IOException e) {
          e.printStackTrace();
        } catch (RequestPublisher.TargetSystemMismatchException e) {
          e.printStackTrace();
        } catch (LayeredProtocolConnection.InvalidCredentialsException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void removeSubscriptionForSP(Handle spHandle) {
    // The subscription carries null properties and so identifies the pool's subscription by handle
    // alone.
    fastChangingModel.removeSubscription(this, new Subscription(spHandle, null));
  }

  private void addSubscriptionsForSpsToList(List<Subscription> subscriptions,
      List<Handle> spHandles) {
    // A null list adds nothing, leaving the caller's list unchanged.
    if (spHandles != null) {
      for (Handle spHandle : spHandles) {
        subscriptions.add(new Subscription(spHandle, spProps));
      }
    }
  }

  private void addSubscriptionForSystemToList(List<Subscription> subscriptions,
      Handle systemHandle) {
    if (systemHandle != null) {
      subscriptions.add(new Subscription(systemHandle, rootProps));
    }
  }

  /**
   * @param existingAlerts
   *          - a datatype to store alerts
   * @param alertToAdd
   *          - the alert object to be stored
   */

  private static void addAlertToObject(
      Map<Class, Map<Long, Set<IAlert>>> existingAlerts, IAlert alertToAdd) {
    // Alerts are grouped by affected object type, then object id, then a set, so an alert equal to
    // one already stored for that object is not added twice.
    Handle affectedObject = alertToAdd.getAffectedObject();
    Class<? extends Handled> type = affectedObject.getType();
    Map<Long, Set<IAlert>> typeAlerts = existingAlerts.get(type);
    if (typeAlerts == null) {
      typeAlerts = new HashMap<Long, Set<IAlert>>();
      existingAlerts.put(type, typeAlerts);
    }

    Long id = affectedObject.getId();
    Set<IAlert> objectAlerts = typeAlerts.get(id);
    if (objectAlerts == null) {
      objectAlerts = new HashSet<IAlert>();
      typeAlerts.put(id, objectAlerts);
    }

    objectAlerts.add(alertToAdd);
  }

  /**
   * Replaced whole by refreshAlerts, never edited in place, so a reader through getAlerts sees
   * either the old report or the new one.
   */
  private volatile AlertReport alertReport = new AlertReport(
      new HashMap<Class, Map<Long, Set<IAlert>>>());

  public AlertReport getAlerts() {
    return alertReport;
  }

  /**
   * Per fault unit, limit sums device capacity limits in KB; failed sums those on devices in error
   * or on disconnected SDSs.
   */
  class Sizes {
    long limit = 0;

    long failed = 0;

  }

  /**
   * The same sums over a whole pool, plus a breakdown per fault unit, keyed by a FaultSet handle
   * or, for SDSs outside any fault set, the Sds handle.
   */
  class SpSizes {
    long limit = 0;

    long failed = 0;

    Map<Handle, Sizes> fsSizes = new HashMap<Handle, Sizes>();
  }

  /**
   * Rebuilds all alerts from scratch each call, so an alert disappears as soon as its condition no
   * longer holds, and returns only the differences from the last report as events.
   */
  private synchronized List refreshAlerts() {
    Map<Class, Map<Long, Set<IAlert>>> alertCollection = new HashMap<Class, Map<Long, Set<IAlert>>>();
    com.emc.ecs.api.model.gen.System root = staticModel.getRoot();
    List events = new LinkedList();

    // Returning early leaves alertReport untouched, so no removed events are produced while the
    // root is missing.
    if (root == null) {
      log.debug("missing data in events calculation root=" + root);
      return events;
    }

    // check MDM
    if (root.getMdmClusterState() != ClusterState.CLUSTERED_NORMAL) {
      // Any state other than CLUSTERED_NORMAL alerts: NOT_CLUSTERED is medium and every other
      // state is high.
      addAlertToObject(
          alertCollection,
          new Alert(
              root.getMdmClusterState() == ClusterState.NOT_CLUSTERED ? IAlert.Severity.ALERT_MEDIUM
                  : IAlert.Severity.ALERT_HIGH,
              AlertType.MDM_NOT_CLUSTERED, root.getHandle()));
    }

    InterSet<ProtectionDomain> protectionDomains = staticModel.getObjectSet(
        root, ProtectionDomain.class);
    InterSet<Device> devices = staticModel.getObjectSet(root, Device.class);
    InterSet<Sds> sdss = staticModel.getObjectSet(root, Sds.class);
    InterSet<Sdc> sdcs = staticModel.getObjectSet(root, Sdc.class);

    // Ids of pools under an inactive protection domain; their rebuild and rebalance progress is
    // not evaluated, so their stored baselines stay as they are.
    Set<Long> inactiveSPs = new HashSet<Long>();

    for (ProtectionDomain pd : protectionDomains.values()) {
      if (pd.getProtectionDomainState() != ProtectionDomainState.PROTECTION_DOMAIN_ACTIVE) {
        addAlertToObject(alertCollection, new Alert(
            IAlert.Severity.ALERT_LOW, AlertType.PD_INACTIVE, pd.getHandle()));
        inactiveSPs.addAll(this.staticModel.getIdSet(pd, StoragePool.class));
      }
    }

    // Maps SDS id to fault set id, only for SDSs whose fault set id is set; devices use it to find
    // their fault unit.
    Map<Long, Long> sdsToFs = new HashMap<Long, Long>();

    // Keyed by pool id and filled only from devices, so a pool with no devices gets no checkSp or
    // progress checks.
    Map<Long, SpSizes> sizesBySp = new HashMap<Long, SpSizes>();

    // Filled here and then used twice: to feed disconnect history tracking and to count these
    // SDSs' devices as failed capacity.
    Set disconnectedSdss = new HashSet<Long>();

    for (Sds sds : sdss.values()) {
      // Either a lost MDM connection or any membership state other than JOINED counts as
      // disconnected.
      if ((sds.getMdmConnectionState() == MdmConnectionState.MDM_DISCONNECTED)
          || (sds.getMembershipState() != MembershipState.JOINED)) {
        addAlertToObject(alertCollection, new Alert(
            IAlert.Severity.ALERT_MEDIUM, AlertType.SDS_DISCONNECTED,
            sds.getHandle()));
        disconnectedSdss.add(sds.getId());
      }
      if ((sds.getDrlMode() != null)
          && (sds.getDrlMode() == DrlMode.DRL_NON_VOLATILE)) {
        addAlertToObject(alertCollection, new Alert(IAlert.Severity.ALERT_INFO,
            AlertType.DRL_MODE_NON_VOLATILE, sds.getHandle()));
      }
      if (sds.getFaultSetId() != null) {
        sdsToFs.put(sds.getId(), sds.getFaultSetId());
      }
      if ((sds.getRmcacheMemoryAllocationState() != null)
          && (sds.getRmcacheMemoryAllocationState() == RmcacheMemoryAllocationState.ALLOCATION_FAILED)) {
        addAlertToObject(
            alertCollection,
            new Alert(IAlert.Severity.ALERT_LOW,
                AlertType.SDS_RMCACHE_MEMORY_ALLOCATION_FAILED, sds.getHandle()));
      }
    }
    // Called after the SDS loop because it needs the complete set of currently disconnected SDSs.
    List<IAlert> frequentDisconnectAlerts = getIntermittentlyConnectedAlerts(disconnectedSdss);
    for (IAlert alert : frequentDisconnectAlerts) {
      addAlertToObject(alertCollection, alert);
    }
    IAlert mdmFailoverAlert = getMdmFailoverAlert(root);
    if (mdmFailoverAlert != null) {
      addAlertToObject(alertCollection, mdmFailoverAlert);
    }

    // Besides per-device alerts, this loop tallies capacity per pool and per fault unit for
    // checkSp.
    for (Device device : devices.values()) {
      if (device.getErrorState() == ErrorState.ERROR) {
        addAlertToObject(alertCollection, new Alert(
            IAlert.Severity.ALERT_MEDIUM, AlertType.DEVICE_FAILED,
            device.getHandle()));
      } else if (device.getDeviceState() == DeviceState.INITIAL_TEST_DONE) {
        addAlertToObject(alertCollection,
            new Alert(IAlert.Severity.ALERT_LOW,
                AlertType.DEVICE_PENDING_ACTIVATION, device.getHandle()));
      }

      Handle myParent = null;
      // An SDS in a fault set contributes to that fault set's tally; otherwise the SDS itself is
      // the fault unit.
      Long fsId = sdsToFs.get(device.getSdsId());
      if (fsId != null) {
        myParent = new Handle<FaultSet>(FaultSet.class, fsId);
      } else {
        myParent = new Handle<Sds>(Sds.class, device.getSdsId());
      }

      SpSizes mySpSizes = sizesBySp.get(device.getStoragePoolId());
      if (mySpSizes == null) {
        mySpSizes = new SpSizes();
        sizesBySp.put(device.getStoragePoolId(), mySpSizes);
      }

      Sizes myParentSizes = mySpSizes.fsSizes.get(myParent);
      if (myParentSizes == null) {
        myParentSizes = new Sizes();
        mySpSizes.fsSizes.put(myParent, myParentSizes);
      }

      // A device with a null capacity limit still creates its fault unit entry, which then counts
      // towards the number of fault units, but adds no size.
      Long deviceCap = device.getCapacityLimitInKb();
      if (deviceCap != null) {
        myParentSizes.limit += deviceCap;
        mySpSizes.limit += deviceCap;
        // Only capacity that is healthy on a connected SDS skips the failed sums. Example: a 100
        // KB healthy device and a 200 KB errored device on one SDS give limit 300, failed 200.
        if ((device.getErrorState() == ErrorState.NO_ERROR)
            && !disconnectedSdss.contains(device.getSdsId())) {
          continue;
        }
        myParentSizes.failed += deviceCap;
        mySpSizes.failed += deviceCap;
      }
    }

    // Check the license
    LicenseInfo license = root.getLicenseInfo();
    Double theUnlimitedLicenseValue = (double) LicenseSpecialValues.LICENSE_UNLIMITED
        .getNumber();
    Double theExpiredLicenseValue = (double) LicenseSpecialValues.LICENSE_EXPIRED
        .getNumber();
    if (license != null) {
      // Example: 20 days left gives a low alert, 5 days a medium alert, 40 days nothing. The
      // unlimited value is excluded before any threshold is applied.
      long capacityTimeLeft = license.getCapacityTimeLeftInDays();
      if ((capacityTimeLeft != LicenseSpecialValues.LICENSE_UNLIMITED
          .getNumber()) && (capacityTimeLeft <= CAPACITY_TIME_INFO_LIMIT)) {
        if (capacityTimeLeft <= CAPACITY_TIME_WARNING_LIMIT) {
          // The expired value is only recognised inside this branch, which is reached when that
          // value is at most 7.
          if (capacityTimeLeft == LicenseSpecialValues.LICENSE_EXPIRED
              .getNumber()) {
            addAlertToObject(alertCollection,
                new Alert(IAlert.Severity.ALERT_HIGH,
                    AlertType.LICENSE_EXPIRED, root.getHandle()));
          } else {
            addAlertToObject(
                alertCollection,
                new Alert(IAlert.Severity.ALERT_MEDIUM,
                    AlertType.LICENSE_ABOUT_TO_EXPIRE, root.getHandle()));
          }
        } else {
          addAlertToObject(alertCollection,
              new Alert(IAlert.Severity.ALERT_LOW,
                  AlertType.LICENSE_ABOUT_TO_EXPIRE, root.getHandle()));
        }
      }
    } else {
      log.debug("missing data in events calculation license=" + license);
    }

    // Check each Storage pool
    for (Entry<Long, SpSizes> entry : sizesBySp.entrySet()) {

      List<IAlert> spAlerts = null;
      // May return null. checkSp then logs it and skips every counter-based check, and the
      // progress check does nothing.
      IMatrixRow spRow = fastChangingModel.getObjectCounters(new Handle<StoragePool>(
          StoragePool.class, entry.getKey()));
      spAlerts = checkSp(entry.getKey(), entry.getValue(), spRow);

      // Pools of inactive protection domains skip progress tracking. checkSp always returns a
      // list, so addAll here has a target.
      if (!inactiveSPs.contains(entry.getKey())) {
        spAlerts.addAll(checkRebuildRebalanceProgressAlerts(spRow));
      }

      if (spAlerts != null) {
        for (IAlert spAlert : spAlerts) {
          addAlertToObject(alertCollection, spAlert);
        }
      }
    }

    // Runs after every pool's checkSp, so it sees the pool handles that checkFixedReadErrors added
    // during this refresh.
    adjustDeviceSubscriptions();

    if (sdcs.size() >= MAX_SDC_COUNT) {
      addAlertToObject(alertCollection,
          new Alert(IAlert.Severity.ALERT_MEDIUM, AlertType.SDC_MAX_COUNT,
              root.getHandle()));
    }

    // Set difference of the old and new reports: old minus new gives removed alerts and new minus
    // old gives added alerts, relying on IAlert equality.
    AlertReport newReport = new AlertReport(alertCollection);
    Set<IAlert> oldAlerts = new HashSet<IAlert>();
    oldAlerts.addAll(alertReport.getAllAlerts());
    Set<IAlert> newAlerts = new HashSet<IAlert>();
    newAlerts.addAll(newReport.getAllAlerts());
    Set<IAlert> removedAlerts = new HashSet<IAlert>();
    removedAlerts.addAll(oldAlerts);
    removedAlerts.removeAll(newAlerts);
    newAlerts.removeAll(oldAlerts);
    // The new report is published before the events are built, so a listener reacting to them
    // through getAlerts sees the new state.
    alertReport = newReport;

    for (IAlert alert : removedAlerts) {
      events.add(new AlertRemovedEvent(alert));
    }

    for (IAlert alert : newAlerts) {
      events.add(new AlertAddedEvent(alert));
    }

    return events;
  }

  /**
   * Returns the alerts for one pool. Counter values come from spRow; spare percentage comes from
   * the static pool object and alert thresholds from the system root. Any missing input is logged
   * and disables only the checks that need it.
   */
  private List<IAlert> checkSp(Long spId, SpSizes spSizes, IMatrixRow spRow) {
    List<IAlert> alerts = new LinkedList<IAlert>();

    Long capacityInUse = null;
    Long degradedCapacity = null;
    Long failedCapacity = null;
    Long spareCapacity = null;
    Long compareErrors = null;
    Long fixedReadErrors = null;

    // Each counter is fetched independently; an absent PollingResult leaves its value null.
    if (spRow != null) {
      PollingResult compareErrorsResult = spRow.get(Property.DI_SCAN_COMPARE_ERROR_COUNT);
      if (compareErrorsResult != null) {
        compareErrors = compareErrorsResult.getCounter();
      } else {
        log.debug("missing data in events calculation for SP " + spId
            + ": compareErrors=" + compareErrors);
      }
      PollingResult fixedReadErrorsResult = spRow.get(Property.FIXED_READ_ERROR_COUNT);
      if (fixedReadErrorsResult != null) {
        fixedReadErrors = fixedReadErrorsResult.getCounter();
      } else {
        log.debug("missing data in events calculation for SP " + spId
            + ": fixedReadErrors=" + fixedReadErrors);
      }

      PollingResult inUseResult = spRow.get(Property.CAPACITY_IN_USE_IN_KB);
      if (inUseResult != null) {
        capacityInUse = inUseResult.getCounter();
      } else {
        log.debug("missing data in events calculation for SP " + spId
            + ": capacityinUse=" + capacityInUse);
      }

      PollingResult degradedResult = spRow.get(Property.DEGRADED_FAILED_CAPACITY_IN_KB);
      if (degradedResult != null) {
        degradedCapacity = degradedResult.getCounter();
      } else {
        log.debug("missing data in events calculation for SP " + spId
            + ": degradedCapacity=" + degradedCapacity);
      }

      PollingResult failedResult = spRow.get(Property.FAILED_CAPACITY_IN_KB);
      if (failedResult != null) {
        failedCapacity = failedResult.getCounter();
      } else {
        log.debug("missing data in events calculation for SP " + spId
            + ": failedCapacity=" + failedCapacity);
      }
      PollingResult spareResult = spRow.get(Property.SPARE_CAPACITY_IN_KB);
      if (spareResult != null) {
        spareCapacity = spareResult.getCounter();
      } else {
        log.debug("missing data in events calculation for SP " + spId
            + ": spareCapacity=" + spareCapacity);
      }
    } else {
      log.debug("missing data in events calculation for SP " + spId
          + ": spRow=" + spRow);
    }

    Integer sparePercentage = null;
    // A null pool leaves sparePercentage null, which disables the spare-configuration checks
    // below.
    StoragePool storagePool = this.staticModel.getObject(StoragePool.class,
        spId);
    if (storagePool != null) {
      sparePercentage = storagePool.getSparePercentage();
    } else {
      log.debug("missing data in events calculation for SP " + spId
          + ": storagePool=" + storagePool);
    }

    Integer capacityHighAlertPercent = null;
    Integer capacityCriticalAlertPercent = null;

    com.emc.ecs.api.model.gen.System system = this.staticModel.getRoot();
    if (system != null) {
      capacityHighAlertPercent = system.getCapacityAlertHighThresholdPercent();
      capacityCriticalAlertPercent = system.getCapacityAlertCriticalThresholdPercent();
    } else {
      log.debug("missing data in events calculation for SP " + spId
          + ": system=" + system);
    }

    // Any positive failed capacity is a high alert; degraded capacity below is medium.
    if (failedCapacity != null) {
      if (failedCapacity > 0) {
        alerts.add(new Alert(IAlert.Severity.ALERT_HIGH,
            AlertType.STORAGE_POOL_HAS_FAILED_CAPACITY, new Handle<StoragePool>(
                StoragePool.class, spId)));
      }
    } else {
      log.debug("missing data in events calculation for SP " + spId
          + ": failedCapacity=" + failedCapacity);
    }

    if (degradedCapacity != null) {
      if (degradedCapacity > 0) {
        alerts.add(new Alert(IAlert.Severity.ALERT_MEDIUM,
            AlertType.STORAGE_POOL_HAS_DEGRADED_CAPACITY, new Handle<StoragePool>(
                StoragePool.class, spId)));
      }
    } else {
      log.debug("missing data in events calculation for SP " + spId
          + ": degradedCapacity=" + degradedCapacity);
    }

    // Calculate the actual remaining capacity, this equates to the
    // limit - capacity in use - spare
    Long freeCapacity = null;
    if ((capacityInUse != null) && (spareCapacity != null)) {
      // Example: limit 1000 KB, 800 in use, 100 spare gives free 100. Free can be negative when
      // in-use plus spare exceed the summed device limits.
      freeCapacity = spSizes.limit - capacityInUse - spareCapacity;
    } else {
      log.debug("missing data in events calculation for SP " + spId
          + ": capacityinUse=" + capacityInUse + ", spareCapacity=" + spareCapacity);
    }

    // We check the capacity utilization in our pool.
    Long capCriticalLimitRoundedDown = null;
    // Example: limit 1000, spare 100, critical 90% gives (900 * 10) / 101 = 89 with integer
    // division; the alert fires when free is below 89.
    if ((freeCapacity != null) && (capacityCriticalAlertPercent != null)
        && (spareCapacity != null)) {
      // First we check the critical threshold.
      capCriticalLimitRoundedDown = (spSizes.limit - spareCapacity)
          * (100 - capacityCriticalAlertPercent) / 101;
    } else {
      log.debug("missing data in events calculation for SP " + spId
          + ": freeCapacity=" + freeCapacity + ", capacityCriticalAlertPercent="
          + capacityCriticalAlertPercent);
    }
    // The high threshold is only evaluated when the critical alert did not fire, so a pool never
    // gets both.
    if ((capCriticalLimitRoundedDown != null)
        && (capCriticalLimitRoundedDown > freeCapacity)) {
      alerts.add(new Alert(IAlert.Severity.ALERT_HIGH,
          AlertType.CAPACITY_UTILIZATION_ABOVE_CRITICAL_THRESHOLD,
          new Handle<StoragePool>(StoragePool.class, spId)));
    } else {
      Long capHighLimitRoundedDown = null;
      // Same formula with the high percentage; example: limit 1000, spare 100, high 80% gives
      // 9000... (900 * 20) / 101 = 178.
      if ((freeCapacity != null) && (capacityHighAlertPercent != null)
          && (spareCapacity != null)) {
        // Then we check the high threshold
        capHighLimitRoundedDown = (spSizes.limit - spareCapacity)
            * (100 - capacityHighAlertPercent) / 101;
      } else {
        log.debug("missing data in events calculation for SP " + spId
            + ": freeCapacity=" + freeCapacity + ", capacityHighAlertPercent="
            + capacityHighAlertPercent);
      }
      if ((capHighLimitRoundedDown != null)
          && (capHighLimitRoundedDown > freeCapacity)) {
        alerts.add(new Alert(IAlert.Severity.ALERT_MEDIUM,
            AlertType.CAPACITY_UTILIZATION_ABOVE_HIGH_THRESHOLD,
            new Handle<StoragePool>(StoragePool.class, spId)));
      }

    }

    // Check fault set configuration

    long largestFsSize = 0;
    int numberOfFaultUnitsInSP = 0;

    // Count the fault units and find the largest one
    for (Entry<Handle, Sizes> entry : spSizes.fsSizes.entrySet()) {
      // Each distinct fault set or standalone SDS holding a device of this pool counts once.
      numberOfFaultUnitsInSP++;
      if (largestFsSize < entry.getValue().limit) {
        largestFsSize = entry.getValue().limit;
      }
    }
    // Fewer than three fault units gives NOT_ENOUGH_FAULT_UNITS_IN_SP, and the balance and spare
    // checks are skipped.
    if (numberOfFaultUnitsInSP < 3) {
      alerts.add(new Alert(IAlert.Severity.ALERT_MEDIUM,
          AlertType.NOT_ENOUGH_FAULT_UNITS_IN_SP, new Handle<StoragePool>(
              StoragePool.class, spId)));
    } else {
      // Example: fault units of 600, 200 and 200 KB give limit 1000; 600 > 500, so the pool is
      // flagged unbalanced.
      if (largestFsSize > (spSizes.limit / 2)) {
        alerts.add(new Alert(IAlert.Severity.ALERT_MEDIUM,
            AlertType.STORAGE_POOL_UNBALANCED, new Handle<StoragePool>(
                StoragePool.class, spId)));
      }

      // Check spare against the configurations
      Long spareLimitRoundedUp = null;
      Long spareLimitRoundedDown = null;
      if (sparePercentage != null) {
        // Example: limit 1000 and 10% spare give up = 10000 / 99 = 101 and down = 10000 / 101 =
        // 99; a 600 KB largest fault unit exceeds 101 and raises the low alert.
        spareLimitRoundedUp = spSizes.limit * sparePercentage / 99;
        spareLimitRoundedDown = spSizes.limit * sparePercentage / 101;
        if (spareLimitRoundedUp < largestFsSize) {
          alerts.add(new Alert(
              IAlert.Severity.ALERT_LOW,
              AlertType.CONFIGURED_SPARE_CAPACITY_SMALLER_THAN_LARGEST_FAULT_UNIT,
              new Handle<StoragePool>(StoragePool.class, spId)));
        }
      } else {
        log.debug("missing data in events calculation for SP " + spId
            + ": sparePercentage=" + sparePercentage);
      }

      // Check if we don't have enough space to heal from a failure (note that we
      // need to have more than the spare free to really check if we can heal)
      if ((spareCapacity != null) && (freeCapacity != null)
          && (spareLimitRoundedDown != null)) {
        // Free space up to the critical threshold is not counted. Example: free 50 with critical
        // limit 89 gives max(0, -39) = 0; then spare 100 + 0 is not below 99, so no alert.
        long effectiveFree = freeCapacity;
        if (capCriticalLimitRoundedDown != null) {
          effectiveFree = Math.max(0, effectiveFree
              - capCriticalLimitRoundedDown);
        }

        if ((spareCapacity + effectiveFree) < spareLimitRoundedDown) {
          alerts.add(new Alert(IAlert.Severity.ALERT_MEDIUM,
              AlertType.FAILURE_RECOVERY_CAPACITY_BELOW_THRESHOLD,
              new Handle<StoragePool>(StoragePool.class, spId)));
        }
      } else {
        log.debug("missing data in events calculation for SP " + spId
            + ": spareLimit=" + spareLimitRoundedDown + ", spareCapacity="
            + spareCapacity + ", freeCapacity=" + freeCapacity);
      }
    }

    // Any positive data-integrity compare error count is a high alert.
    if ((compareErrors != null) && (compareErrors > 0)) {
      alerts
          .add(new Alert(IAlert.Severity.ALERT_HIGH,
              AlertType.DI_COMPARE_ERROR, new Handle<StoragePool>(
                  StoragePool.class, spId)));
    }

    // Also records this pool for per-device fixed read error subscriptions.
    alerts.addAll(checkFixedReadErrors(storagePool, fixedReadErrors));

    return alerts;
  }

  // Set of handles for SPs whose devices get subscribed to the fixed read
  // error counter.
  private Set<Handle> spsWithFixedDeviceErrors = new HashSet<Handle>();

  /**
   * Uses the pool-level rolled-up counter to decide whether to read per-device counters; each
   * device with a positive count gets one alert.
   */
  private List<IAlert> checkFixedReadErrors(StoragePool storagePool,
      Long fixedReadErrors) {
    List<IAlert> rval = new LinkedList<IAlert>();

    // if the rolled up fixedReadErrors > 0, then we must have a device with
    // an non-zero device-level fixedReadErrorCounter.
    if ((fixedReadErrors != null) && (fixedReadErrors > 0)) {
      // Device counters only exist once adjustDeviceSubscriptions has subscribed them, so on an
      // earlier refresh getCounter can return null and that device is skipped.
      Set<Long> deviceIds = staticModel.getIdSet(storagePool, Device.class);

      for (Long deviceId : deviceIds) {
        Handle deviceHandle = new Handle(Device.class, deviceId);
        // Both this branch and the else branch add the pool handle, so every pool passing through
        // here ends up in the subscription set.
        spsWithFixedDeviceErrors.add(storagePool.getHandle());
        PollingResult result = fastChangingModel.getCounter(deviceHandle,
            Property.FIXED_READ_ERROR_COUNT);
        if (result != null) {
          Long counter = result.getCounter();
          // Example: a device counter of 3 gives a medium alert and 5 or more gives a high alert;
          // 0 or null gives none.
          if ((counter != null) && (counter > 0L)) {
            // create a new FIXED_READ_ERROR_COUNT_ABOVE_THRESHOLD alert.
            if (counter >= 5L) {
              rval.add(new Alert(IAlert.Severity.ALERT_HIGH,
                  AlertType.FIXED_READ_ERROR_COUNT_ABOVE_THRESHOLD,
                  deviceHandle));
            } else {
              rval.add(new Alert(IAlert.Severity.ALERT_MEDIUM,
                  AlertType.FIXED_READ_ERROR_COUNT_ABOVE_THRESHOLD,
                  deviceHandle));
            }
          }
        }
      }
    } else {
      spsWithFixedDeviceErrors.add(storagePool.getHandle());
    }
    return rval;
  }

  /**
   * Builds one FIXED_READ_ERROR_COUNT subscription for each device of each tracked pool, and hands
   * the pool handles and the subscriptions to the model together.
   */
  private void adjustDeviceSubscriptions() {
    List<Subscription> subscriptions = new LinkedList<Subscription>();
    for (Handle spHandle : spsWithFixedDeviceErrors) {
      Set<Long> deviceIds = staticModel.getIdSet(spHandle, Device.class);
      for (Long deviceId : deviceIds) {
        Handle deviceHandle = new Handle(Device.class, deviceId);
        subscriptions.add(new Subscription(deviceHandle, deviceProps));
      }
    }
    fastChangingModel
        .replaceSubscriptions(spsWithFixedDeviceErrors, subscriptions);
  }

  /**
   * For each of forward rebuild, backward rebuild and rebalance, compares the current pending
   * counter with the stored baseline. An unchanged positive value is timed from the baseline's
   * polling date; a change moves the baseline; zero or missing clears it.
   */
  private List<IAlert> checkRebuildRebalanceProgressAlerts(IMatrixRow spRow) {
    List<IAlert> rval = new LinkedList<IAlert>();
    if (spRow != null) {
      // Baselines are keyed by the row's handle, which also keys the removals below.
      PollingResult lastPendingFwdRebuild = lastPendingFwdRebuilds.get(spRow.getHandle());
      PollingResult lastPendingBkwdRebuild = lastPendingBkwdRebuilds.get(spRow.getHandle());
      PollingResult lastPendingRebalance = lastPendingRebalances.get(spRow.getHandle());

      PollingResult pendingFwdRebuild = spRow.get(Property.PENDING_FWD_REBUILD_CAPACITY_IN_KB);
      PollingResult pendingBkwdRebuild = spRow.get(Property.PENDING_BCK_REBUILD_CAPACITY_IN_KB);
      PollingResult pendingRebalance = spRow.get(Property.PENDING_REBALANCE_CAPACITY_IN_KB);

      // Only a positive pending value can be stuck; the first such sample just becomes the
      // baseline.
      if ((pendingFwdRebuild != null) && (pendingFwdRebuild.getCounter() != null)
          && (pendingFwdRebuild.getCounter() > 0L)) {
        if (lastPendingFwdRebuild == null) {
          lastPendingFwdRebuilds.put(spRow.getHandle(), pendingFwdRebuild);
        } else {
          // Example: baseline polled at t=0 with 500 KB and still 500 KB at t=31 min gives
          // timediff 31 min, which is over 30 min, so a medium alert.
          long timediff = pendingFwdRebuild.getPollingDate().getTime()
              - lastPendingFwdRebuild.getPollingDate().getTime();
          // A zero difference means the same poll was seen again, so it is neither timed nor used
          // to replace the baseline.
          if (timediff != 0) {
            // The baseline is only replaced when the value changes, so the stall time keeps
            // growing from the first unchanged sample.
            if (lastPendingFwdRebuild.getCounter().equals(pendingFwdRebuild.getCounter())) {
              // check the list at progres-related info severity thresholds
              // and report an alert if a threshold is breached.
              IAlert.Severity severity = getNoProgressAlertSeverity(timediff);
              if (severity != null) {
                rval.add(new Alert(severity, AlertType.FWD_REBUILD_STUCK, spRow.getHandle()));
              }
            } else {
              lastPendingFwdRebuilds.put(spRow.getHandle(), pendingFwdRebuild);
            }
          }
        }
      } else {
        // either we have no counter of we have a counter with value 0.
        // In any case, that means that there's not impediment to progresss.
        lastPendingFwdRebuilds.remove(spRow.getHandle());
      }

      if ((pendingBkwdRebuild != null) && (pendingBkwdRebuild.getCounter() != null)
          && (pendingBkwdRebuild.getCounter() > 0L)) {
        if (lastPendingBkwdRebuild == null) {
          lastPendingBkwdRebuilds.put(spRow.getHandle(), pendingBkwdRebuild);
        } else {
          long timediff = pendingBkwdRebuild.getPollingDate().getTime()
              - lastPendingBkwdRebuild.getPollingDate().getTime();
          if (timediff != 0) {
            if (lastPendingBkwdRebuild.getCounter().equals(pendingBkwdRebuild.getCounter())) {
              // check the list at progres-related info severity thresholds
              // and report an alert if a threshold is breached.
              IAlert.Severity severity = getNoProgressAlertSeverity(timediff);
              if (severity != null) {
                rval.add(new Alert(severity, AlertType.BKWD_REBUILD_STUCK, spRow.getHandle()));
              }
            } else {
              lastPendingBkwdRebuilds.put(spRow.getHandle(), pendingBkwdRebuild);
            }
          }
        }
      } else {
        // either we have no counter of we have a counter with value 0.
        // In any case, that means that there's not impediment to progresss.
        lastPendingBkwdRebuilds.remove(spRow.getHandle());
      }

      if ((pendingRebalance != null) && (pendingRebalance.getCounter() != null)
          && (pendingRebalance.getCounter() > 0L)) {
        if (lastPendingRebalance == null) {
          lastPendingRebalances.put(spRow.getHandle(), pendingRebalance);
        } else {
          long timediff = pendingRebalance.getPollingDate().getTime()
              - lastPendingRebalance.getPollingDate().getTime();
          if (timediff != 0) {
            if (lastPendingRebalance.getCounter().equals(pendingRebalance.getCounter())) {
              // check the list at progres-related info severity thresholds
              // and report an alert if a threshold is breached.
              IAlert.Severity severity = getNoProgressAlertSeverity(timediff);
              if (severity != null) {
                rval.add(new Alert(severity, AlertType.REBALANCE_STUCK, spRow.getHandle()));
              }
            } else {
              lastPendingRebalances.put(spRow.getHandle(), pendingRebalance);
            }
          }
        }
      } else {
        // As for the rebuild counters, a zero or missing pending rebalance value clears the
        // baseline.
        lastPendingRebalances.remove(spRow.getHandle());
      }
    }

    return rval;
  }

  /**
   * Thresholds are strict. Example: exactly 5 min returns null, 5 min plus 1 ms returns low, 61
   * min returns high.
   */
  private static IAlert.Severity getNoProgressAlertSeverity(long timediff) {
    if (timediff > NO_PROGRESS_TIME_ERROR_LIMIT) {
      return IAlert.Severity.ALERT_HIGH;
    } else if (timediff > NO_PROGRESS_TIME_WARNING_LIMIT) {
      return IAlert.Severity.ALERT_MEDIUM;
    } else if (timediff > NO_PROGRESS_TIME_INFO_LIMIT) {
      return IAlert.Severity.ALERT_LOW;
    }
    return null;
  }

  /**
   * Tracks one SDS's disconnect times within the window. wasConnected starts false, so an SDS that
   * stays disconnected adds no further events after the first.
   */
  private static class SdsConnectionHistory {
    private boolean wasConnected = false;

    private Set<Date> disconnectEvents = new HashSet<Date>();

    SdsConnectionHistory(Date disconnectionTime) {
      disconnectEvents.add(disconnectionTime);
    }

    /**
     * First prunes events older than the window, then records samplingDate only on a
     * connected-to-disconnected transition, and returns how many events remain.
     */
    int updateState(Date samplingDate, boolean currentlyConnected) {
      Iterator<Date> i = disconnectEvents.iterator();
      while (i.hasNext()) {
        Date disconnectEvent = i.next();
        // Events exactly 60 s old are kept; only differences over 60 s are dropped.
        if ((samplingDate.getTime() - disconnectEvent.getTime()) > SDS_CONNECTION_HISTORY_DURATION) {
          i.remove();
        }
      }
      if (wasConnected && !currentlyConnected) {
        disconnectEvents.add(samplingDate);
      }
      wasConnected = currentlyConnected;
      return disconnectEvents.size();
    }
  }

  /**
   * Returns SDS_DISCONNECTS_FREQUENTLY alerts based on transitions seen at refresh times, so flaps
   * between two refreshes are not counted.
   */
  private synchronized List<IAlert> getIntermittentlyConnectedAlerts(
      Set<Long> disconnectedSdss) {
    List<IAlert> rval = new LinkedList<IAlert>();
    // Works on a copy so the caller's set is untouched. After the loop, what remains are
    // disconnected SDSs with no history.
    Set<Long> workingSet = new HashSet<Long>(disconnectedSdss);
    Date samplingDate = new Date(System.currentTimeMillis());

    Map<Long, SdsConnectionHistory> updatedSdsDisconnectionHistory = new HashMap<Long, SdsConnectionHistory>();

    // first put any Sds that already has a history through the updateState()
    // method.
    for (Entry<Long, SdsConnectionHistory> entry : sdsDisconnectionHistory
        .entrySet()) {
      // remove returns true when the SDS is currently disconnected, so its negation is the
      // connected flag. It also takes the SDS out of the newly-disconnected remainder.
      int disconnectCount = entry.getValue().updateState(samplingDate,
          !workingSet.remove(entry.getKey()));
      // A history with no events left in the window is dropped, so that SDS starts fresh on its
      // next disconnect.
      if (disconnectCount > 0) {
        updatedSdsDisconnectionHistory.put(entry.getKey(), entry.getValue());
        // Example: 6 events in the window give a medium alert, 3 to 5 give a low alert, and 1 or 2
        // give none.
        if (disconnectCount > 5) {
          rval.add(new Alert(IAlert.Severity.ALERT_MEDIUM,
              AlertType.SDS_DISCONNECTS_FREQUENTLY, new Handle<Sds>(Sds.class,
                  entry.getKey())));
        } else if (disconnectCount > 2) {
          rval.add(new Alert(IAlert.Severity.ALERT_LOW,
              AlertType.SDS_DISCONNECTS_FREQUENTLY, new Handle<Sds>(Sds.class,
                  entry.getKey())));
        }
      }
    }

    // The SDSes in workingSet are newly disconnected and are not in
    // sdsDisconnectionHistory.
    for (Long newlyDisconnected : workingSet) {
      // A new history starts with one event and wasConnected false; it only grows after the SDS
      // reconnects and drops again.
      updatedSdsDisconnectionHistory.put(newlyDisconnected,
          new SdsConnectionHistory(samplingDate));
    }
    // Swapping the whole map replaces old entries, so SDSs absent from both the history and the
    // disconnected set are not carried over.
    sdsDisconnectionHistory = updatedSdsDisconnectionHistory;

    return rval;
  }

  /**
   * Counts primary MDM IP changes seen across refreshes within the last minute and maps the count
   * to an alert severity, or null.
   */
  private synchronized Alert getMdmFailoverAlert(com.emc.ecs.api.model.gen.System system) {
    String currentMdmPrimaryIp = system.getMdmManagementIps(0);
    long now = java.lang.System.currentTimeMillis();
    Iterator<Long> failoverTimesIterator = mdmFailoverTimes.iterator();

    // The first call only records the IP, so startup never counts as a failover.
    if (previousMdmPrimaryIp == null) {
      previousMdmPrimaryIp = currentMdmPrimaryIp;
      return null;
    }

    // Pruning happens before the current change is added; a change recorded now survives at least
    // the next 60 s.
    while (failoverTimesIterator.hasNext()) {
      Long failoverTime = failoverTimesIterator.next();
      if ((now - failoverTime) > MDM_FAILOVER_HISTORY_DURATION) {
        failoverTimesIterator.remove();
      }
    }

    // A change is only noticed between refreshes, so several switches between two refreshes count
    // as at most one.
    if (!previousMdmPrimaryIp.equals(currentMdmPrimaryIp)) {
      previousMdmPrimaryIp = currentMdmPrimaryIp;
      mdmFailoverTimes.add(new Long(now));
    }

    int disconnectCount = mdmFailoverTimes.size();

    // we have an MDM failover event.
    if (disconnectCount > 0) {
      // Example: 3 changes in the window give low, 4 to 10 give medium, 11 or more give high, and
      // 1 or 2 give none.
      if (disconnectCount > 10) {
        // we've had more than 10 failover events in the last minute.
        return new Alert(IAlert.Severity.ALERT_HIGH,
            AlertType.MDM_FAILS_OVER_FREQUENTLY, system.getHandle());
      } else if (disconnectCount > 3) {
        // we've had at least 4 failover events in the last minute.
        return new Alert(IAlert.Severity.ALERT_MEDIUM,
            AlertType.MDM_FAILS_OVER_FREQUENTLY, system.getHandle());
      } else if (disconnectCount > 2) {
        // we've had 3 failover events in the last minute.
        return new Alert(IAlert.Severity.ALERT_LOW,
            AlertType.MDM_FAILS_OVER_FREQUENTLY, system.getHandle());
      }
    }
    return null;
  }

  /**
   * Entry point for model change batches: collects pool creations and deletions and the system
   * creation, updates subscriptions, then returns refreshAlerts' added and removed alert events.
   * Synchronized together with refreshAlerts, so batches are processed one at a time.
   */
  @Override
  public synchronized List getAdditionalEvents(Collection events) {
    log.trace("entering getAdditionalAlerts()");

    List<Handle> addedSps = new LinkedList<Handle>();
    List<Handle> removedSps = new LinkedList<Handle>();
    Handle systemHandle = null;

    // Only the handle's type is inspected; create or delete events of other object types only take
    // part through the refresh.
    for (Object event : events) {
      if (event instanceof CreateEvent) {
        if (((CreateEvent) event).getHandle().getType() == StoragePool.class) {
          addedSps.add(((CreateEvent) event).getHandle());
        } else if (((CreateEvent) event).getHandle().getType() == com.emc.ecs.api.model.gen.System.class) {
          systemHandle = ((CreateEvent) event).getHandle();
        }
      } else if (event instanceof DeleteEvent) {
        if (((DeleteEvent) event).getHandle().getType() == StoragePool.class) {
          removedSps.add(((DeleteEvent) event).getHandle());
        }
      }
    }

    // Deleted pools are unsubscribed and dropped from the per-device tracking set before the
    // refresh rebuilds device subscriptions.
    for (Handle handle : removedSps) {
      removeSubscriptionForSP(handle);
      spsWithFixedDeviceErrors.remove(handle);
    }

    List<Subscription> subscriptions = new LinkedList<Subscription>();
    if (systemHandle != null) {
      addSubscriptionForSystemToList(subscriptions, systemHandle);
    }
    if (!addedSps.isEmpty()) {
      addSubscriptionsForSpsToList(subscriptions, addedSps);
    }
    // The model is only called when at least one new subscription was collected.
    if (subscriptions.isEmpty() == false) {
      fastChangingModel.addSubscriptions(this, subscriptions);
    }

    // A refresh runs on every batch, even one with no pool or system changes, so counter-driven
    // alerts are re-evaluated each time.
    return refreshAlerts();
  }

  /**
   * Resets progress baselines, SDS histories and MDM failover tracking. alertReport and
   * spsWithFixedDeviceErrors are kept, so the next refresh still diffs against the last report.
   */
  @Override
  public void clear() {
    lastPendingFwdRebuilds = new HashMap<Handle, PollingResult>();
    lastPendingBkwdRebuilds = new HashMap<Handle, PollingResult>();
    lastPendingRebalances = new HashMap<Handle, PollingResult>();
    sdsDisconnectionHistory = new HashMap<Long, SdsConnectionHistory>();
    previousMdmPrimaryIp = null;
    mdmFailoverTimes = new HashSet<Long>();
  }
}
