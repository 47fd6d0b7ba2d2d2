/*
 * Wraps the generated AddPrimaryMdmRequest with the IP of the MDM to contact and an update flag.
 * ConnectionServiceImpl.invokeAddPrimaryMDM connects to that IP and sends only the wrapped
 * request.
 */
package com.emc.s3g.scaleio.services;

import com.emc.ecs.api.net.gen.AddPrimaryMdmRequest;

public class AddPrimaryMdmRestRequest {


    String mdmIp;
    /**
     * Boxed Boolean, so it can be null; invokeAddPrimaryMDM forces it to FALSE when cluster
     * addresses are configured.
     */
    Boolean updateConfigurationIfNotConfig;
    AddPrimaryMdmRequest addPrimaryMdmRequest;

    public String getMdmIp() {
        return mdmIp;
    }

    public void setMdmIp(String mdmIp) {
        this.mdmIp = mdmIp;
    }

    public Boolean isUpdateConfigurationIfNotConfig() {
        return updateConfigurationIfNotConfig;
    }

    public void setUpdateConfigurationIfNotConfig(Boolean updateConfigurationIfNotConfig) {
        this.updateConfigurationIfNotConfig = updateConfigurationIfNotConfig;
    }

    public AddPrimaryMdmRequest getAddPrimaryMdmRequest() {
        return addPrimaryMdmRequest;
    }

    public void setAddPrimaryMdmRequest(AddPrimaryMdmRequest addPrimaryMdmRequest) {
        this.addPrimaryMdmRequest = addPrimaryMdmRequest;
    }
}
