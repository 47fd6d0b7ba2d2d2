/*
 * Answers alert queries over a two-level index, built by same-package code, that maps object class
 * to object id to that object's alerts. Each query copies matching alerts into a fresh HashSet, so
 * callers can modify results without touching the index. A missing class, a missing id or a null
 * set yields an empty result. filterAlerts is a static helper that narrows any alert set by
 * severity bounds.
 */
package com.emc.ecs.model.alerts;

import com.emc.ecs.api.model.Handle;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlertReport {


    private final Map<Class,Map<Long, Set<IAlert>>> alerts;

    AlertReport(Map<Class,Map<Long, Set<IAlert>>> iAlerts) {
        alerts = iAlerts;
    }


    public Set<IAlert> getAlertsForSingleObject(Handle objectHandle){
        Set<IAlert> rval = new HashSet<>();
        // Looks up the handle's class first, then its id within that class.
        Map<Long, Set<IAlert>> typeAlerts = alerts.get(objectHandle.getType());
        if (typeAlerts != null) {
            Set<IAlert> foundAlerts = typeAlerts.get(objectHandle.getId());
            if (foundAlerts != null) {
                rval.addAll(foundAlerts);
            }
        }
        return rval;
    }

    public Set<IAlert> getAlertsForObjectType(Class objectType) {
        Map<Long, Set<IAlert>> typeAlerts = alerts.get(objectType);
        Set<IAlert> rval = new HashSet<>();
        accumulate(rval, typeAlerts);
        return rval;
    }

    public Set<IAlert> getAllAlerts() {
        Collection<Map<Long, Set<IAlert>>> values = alerts.values();
        Set<IAlert> rval =new HashSet<>();
        for (Map<Long, Set<IAlert>> typeAlerts:values) {
            accumulate(rval, typeAlerts);
        }
        return rval;
    }

    /**
     * Skips a null class map and null per-object sets instead of failing.
     */
    private void accumulate(Set<IAlert> rval, Map<Long, Set<IAlert>> typeAlerts) {
        if (typeAlerts != null) {
            for (Set<IAlert> oneObjectAlerts:typeAlerts.values()) {
                if (oneObjectAlerts != null) {
                    rval.addAll(oneObjectAlerts);
                }
            }
        }
    }

    /**
     * Both bounds are inclusive and compared by enum ordinal (ALERT_INFO 0 up to ALERT_HIGH 3); a
     * null bound leaves that side open. Example: min ALERT_LOW and max ALERT_MEDIUM keep only LOW
     * and MEDIUM alerts. INFO is dropped because 0 < 1, and HIGH because 3 > 2.
     */
    public static Set<IAlert> filterAlerts(IAlert.Severity maxSeverity, IAlert.Severity minSeverity, Set<IAlert> alerts) {

        Set<IAlert> rval = new HashSet<>();
        for (IAlert alert : alerts) {
            if (minSeverity != null && alert.getSeverity().ordinal() < minSeverity.ordinal()) continue;
            if (maxSeverity != null && (alert.getSeverity().ordinal() > maxSeverity.ordinal() )) continue;
            rval.add(alert);
        }
        return rval;
    }
}
