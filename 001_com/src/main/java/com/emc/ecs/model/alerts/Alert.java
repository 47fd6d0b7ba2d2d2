/*
 * Holds an immutable alert made of a severity, an alert type and the handle of the affected
 * object, with equality over all three and a fixed sort order. compareTo puts higher severities
 * first. It then ranks by the affected object's class through a static table (System,
 * ProtectionDomain, StoragePool, Sds, Device, Sdc, Volume), and finally by alert type name. The
 * two rank tables are filled once in the static initializer and only read afterwards.
 */
package com.emc.ecs.model.alerts;

import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;
import com.emc.ecs.api.model.gen.Device;
import com.emc.ecs.api.model.gen.ProtectionDomain;
import com.emc.ecs.api.model.gen.Sdc;
import com.emc.ecs.api.model.gen.Sds;
import com.emc.ecs.api.model.gen.StoragePool;
import com.emc.ecs.api.model.gen.Volume;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Describes a particular Alert.
 *
 */
public class Alert implements IAlert {
    private final Severity severity;
    private final AlertType type;
    private final Handle affectedObject;
    /**
     * Rank 1 is the most severe. This numbering is separate from the enum's ordinal, which runs
     * the other way.
     */
    private static Map<IAlert.Severity,Integer> severityOrder = Maps.newHashMap();
    /**
     * Keyed by the affected handle's class. A lower rank sorts earlier among alerts of equal
     * severity.
     */
    private static Map<Class<? extends Handled>,Integer> typeOrder = Maps.newHashMap();




    static {
        severityOrder.put(Severity.ALERT_HIGH,1);
        severityOrder.put(Severity.ALERT_MEDIUM,2);
        severityOrder.put(Severity.ALERT_LOW,3);
        severityOrder.put(Severity.ALERT_INFO,4);

        typeOrder.put(com.emc.ecs.api.model.gen.System.class,0);
        typeOrder.put(ProtectionDomain.class,1);
        typeOrder.put(StoragePool.class,2);
        typeOrder.put(Sds.class,3);
        typeOrder.put(Device.class,4);
        typeOrder.put(Sdc.class,5);
        typeOrder.put(Volume.class,6);

    }

    public Alert(Severity iSeverity, AlertType iType, Handle iAffectedObject) {
        severity = iSeverity;

        type = iType;
        affectedObject = iAffectedObject;
    }

    @Override
    public Severity getSeverity() {
        return severity;
    }

    @Override
    public AlertType getAlertType() {
        return type;
    }

    @Override
    public Handle getAffectedObject() {
        return affectedObject;
    }

    @Override
    public int hashCode() {
        // Sums the three component hashes, so alerts that equals treats as equal always hash
        // alike.
        return severity.hashCode()+ type.hashCode() + affectedObject.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Alert) {
            if (!affectedObject.equals(((Alert) other).affectedObject)) return false;
            if (severity != ((Alert) other).severity) return false;
            if (type != ((Alert) other).type) return false;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Alert{" +
                "affectedObject=" + affectedObject +
                ", severity=" + severity +
                ", type=" + type +
                '}';
    }

    @Override
    public int compareTo(Object o) {
        // The cast is unchecked, so comparing with a non-Alert throws ClassCastException.
        Alert otherAlert = (Alert) o;
        Class<? extends Handled> otherType = otherAlert.getAffectedObject().getType();
        Class<? extends Handled> type = this.getAffectedObject().getType();
        Severity otherSeverity = otherAlert.getSeverity();
        Severity severity = this.getSeverity();
        // Example: this is ALERT_HIGH (rank 1) and the other is ALERT_LOW (rank 3). Since 3 > 1
        // the result is -1, so the high alert sorts first.
        if (severityOrder.get(otherSeverity) == severityOrder.get(severity)) {
            if (typeOrder.get(otherType) == typeOrder.get(type)) {
                // With equal severity and object class, order falls back to the alert type names
                // alphabetically. The result is 0 only when these also match.
                return this.getAlertType().name().compareTo(otherAlert.getAlertType().name());

            } else {
                return typeOrder.get(otherType) > typeOrder.get(type) ? -1 : 1;
            }
        } else {
            return severityOrder.get(otherSeverity) > severityOrder.get(severity) ? -1 : 1;
        }
    }
}
