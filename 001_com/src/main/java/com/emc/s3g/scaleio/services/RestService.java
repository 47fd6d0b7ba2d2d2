/*
 * Declares the service operations its callers use: creating, updating and deleting objects by type
 * and id, reading and changing configuration, downloading logs and logging in. Every method throws
 * ScaleIOException or its download subtype, so one catch of the base type covers all failures.
 */
package com.emc.s3g.scaleio.services;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public interface RestService
{

    Object createObject(String objectType, HashMap<String, Object> params) throws ScaleIOException;

    Object createSpecialObject(String objectType, String objectId, HashMap<String, Object> params) throws ScaleIOException;

    void deleteObject(String objectId) throws ScaleIOException;

    Object deleteObjectWithAns(String objectId) throws ScaleIOException;

    void specialDeleteObject(String objectType, String objectId) throws ScaleIOException;

    void updateObject(String objectId, HashMap<String, Object> params) throws ScaleIOException;

    Object specialUpdateObject(String objectType, String objectId, HashMap<String, Object> params) throws ScaleIOException;

    /**
     * Unlike specialUpdateObject, this returns nothing, so a caller learns of failure only through
     * the exception.
     */
    void specialActionWithNoResponse(String objectType, String action, HashMap<String, Object> params)
            throws ScaleIOException;

    void actorUpdateClusterWithoutUserPasswordMdmValidation(String objectId, HashMap<String, Object> params) throws ScaleIOException;

    void actorUpdateCluster(String objectId, HashMap<String, Object> params) throws ScaleIOException;

    boolean updateConfiguration(Map<String, Object> params) throws ScaleIOException;

    Object getConfiguration() throws ScaleIOException;

    Object getConfigurationWithRsyslog() throws ScaleIOException;

    /**
     * Writes into the caller-supplied stream instead of returning data. Failures use the download
     * subtype, which a catch of ScaleIOException also handles.
     */
    void addZipLogsDirToOutputStream(OutputStream os, boolean publicOnly) throws ScaleIOFileDownloadException;

    String getLogsDirPath(boolean publicOnly) throws ScaleIOException;

    String getLogFilePath(String filename, boolean publicOnly) throws ScaleIOException;

    Object getLogsFilesNamesAndSizes(boolean publicOnly) throws ScaleIOFileDownloadException;

    Object getNumberOfReqSent2MDMWaitingForRes(boolean publicOnly) throws ScaleIOException;

    Map<String, Object> mdmLogin() throws ScaleIOException;

}
