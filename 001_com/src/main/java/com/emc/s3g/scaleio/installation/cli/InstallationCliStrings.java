/*
 * Holds the fixed text of an Installation Manager command-line client as public static final
 * String constants: command words with help text, option names with help text, REST sub-paths,
 * request parameter keys, and messages shown to the user. The class has no methods and no state,
 * so nothing in it depends on call order. Several messages and one sub-path contain
 * java.util.Formatter placeholders and need matching arguments when formatted. All values are
 * compile-time constants, so Java copies them into each class that reads them, and changing one
 * takes effect only after those classes are recompiled.
 */
package com.emc.s3g.scaleio.installation.cli;

/**
 * Strings used by the CLI of the Installation Manager.
 */
public class InstallationCliStrings
{	
	/**
	 * Each command constant below holds "im", a space and one underscore-joined word, and sits
	 * next to its help text; keeping that pairing lets a maintainer find a command and its
	 * description together.
	 */
	public static final String LOGIN_COMMAND	         = "im login";
	public static final String LOGIN_HELP		         = "Log in to the Installation Manager";
	
	/**
	 * Logging out has no matching sub-path among the constants here, unlike the package and
	 * install commands further down.
	 */
	public static final String LOGOUT_COMMAND            = "im logout";
	public static final String LOGOUT_HELP               = "Log out from the Installation Manager";

	public static final String LIST_PACKAGES_COMMAND     = "im list_packages";
	public static final String LIST_PACKAGES_HELP        = "List all packages currently uploaded to the Installation Manager";
	
	/**
	 * The upload and delete package commands line up with UPLOAD_PACKAGE_URL and
	 * DELETE_PACKAGE_URL below, and with the PACKAGE_PATH_HELP and FILENAME_HELP texts for their
	 * options.
	 */
	public static final String UPLOAD_PACKAGE_COMMAND    = "im upload_package";
	public static final String UPLOAD_PACKAGE_HELP       = "Upload an installation package to the Installation Manager";
	
	public static final String DELETE_PACKAGE_COMMAND    = "im delete_package";
	public static final String DELETE_PACKAGE_HELP       = "Delete an installation package from the Installation Manager";
	
	public static final String INSTALL_COMMAND           = "im install";
	public static final String INSTALL_HELP		         = "Uploads a configuration CSV file and installs based on that file";
	
	/**
	 * From this group on, several help constants end in COMMAND_HELP rather than HELP, so refer to
	 * each by its exact name when wiring a command.
	 */
	public static final String UNINSTALL_COMMAND         = "im uninstall";
	/**
	 * The help offers two sources, a CSV file or the LIA plus MDM data; the messages
	 * PATH_AND_MDM_IP_MISSING and PATH_AND_MDM_IP_PRESENT state that exactly one of path and
	 * mdm_ip must be given.
	 */
	public static final String UNINSTALL_COMMAND_HELP    = "Uninstalls the system, based either on a CSV file, or via the LIA with configuration information from the MDM";
	
	public static final String UPGRADE_COMMAND           = "im upgrade";
	public static final String UPGRADE_COMMAND_HELP      = "Upgrades the system with the latest packages via the LIA with configuration information from the MDM";
	
	/**
	 * The command text reads lia_upgrade although the constant is named UPGRADE_LIA_COMMAND; the
	 * string value is what appears on the command line.
	 */
	public static final String UPGRADE_LIA_COMMAND       = "im lia_upgrade";
	public static final String UPGRADE_LIA_COMMAND_HELP  = "Upgrades the LIA (only), with the latest packages, based either on a CSV file";
	
	/**
	 * The get_info options COPY_BINARIES_AND_CORES, COPY_REPOSITORIES, COLLECT_EXCEPTIONS_ONLY and
	 * LITE_VERSION below describe flags for the script this command runs.
	 */
	public static final String GET_INFO_COMMAND          = "im get_info";
	public static final String GET_INFO_COMMAND_HELP     = "Runs get_info script on all nodes and retrieves the result, based either on a CSV file, or via the LIA with configuration information from the MDM";
	
	public static final String CONFIGURE_CALL_HOME_COMMAND	     = "im configure_call_home";
	public static final String CONFIGURE_CALL_HOME_COMMAND_HELP  = "Configure the call home on all MDM nodes based either on a CSV file, or via the LIA with configuration information from the MDM";
	
	public static final String QUERY_NODES_COMMAND       = "im query_nodes";
	/**
	 * The two literals are joined at compile time into one constant; the trailing space in the
	 * first part keeps "disks" and "for" apart in the result.
	 */
	public static final String QUERY_NODES_COMMAND_HELP  = "Gets the installed ScaleIO components (with their versions), as well as available disks "
					                                     + "for each machine based either on a CSV file or via the LIA with configuration information from the MDM";
	
	/**
	 * The four set_*_state commands are named literally inside the RUN_SET_* messages further
	 * down, so changing one of these command texts means updating the matching message as well.
	 */
	public static final String SET_CLEAN_STATE_COMMAND       = "im set_clean_state";
	public static final String SET_CLEAN_STATE_COMMAND_HELP  = "Switch the Installation Manager to CLEAN state";
	
	public static final String SET_UPLOAD_STATE_COMMAND      = "im set_upload_state";
	public static final String SET_UPLOAD_STATE_COMMAND_HELP = "Switch the Installation Manager to UPLOAD state";
	
	public static final String SET_INSTALL_STATE_COMMAND      = "im set_install_state";
	public static final String SET_INSTALL_STATE_COMMAND_HELP = "Switch the Installation Manager to INSTALL state";
	
	public static final String SET_CONFIGURE_STATE_COMMAND      = "im set_configure_state";
	public static final String SET_CONFIGURE_STATE_COMMAND_HELP = "Switch the Installation Manager to CONFIGURE statee";
	
	/**
	 * The configuration change command takes its input through the add_modify and remove options
	 * defined below.
	 */
	public static final String CHANGE_CONFIGURATION_COMMAND    = "im change_configuration";
	public static final String CHANGE_CONFIGURATION_HELP       = "Distribute configuration changes to all SDS nodes";
	
	/**
	 * The help ties retry to non-interactive use; in the PRESS_* prompts below the same retry is
	 * offered with the key r.
	 */
	public static final String RETRY_COMMANDS_COMMAND    = "im retry_commands";
	public static final String RETRY_COMMANDS_HELP       = "Retry the recently failed/aborted commands (for non-interactive mode usage)";
	
	public static final String ABORT_COMMANDS_COMMAND    = "im abort_commands";
	public static final String ABORT_COMMANDS_COMMAND_HELP = "Abort running and pending commands, and archive completed commands";
	
	/**
	 * The command text is im generate_password even though the constant is RESET_PASSWORD_COMMAND;
	 * its help requires running it on the Gateway server itself.
	 */
	public static final String RESET_PASSWORD_COMMAND       = "im generate_password";
	public static final String RESET_PASSWORD_COMMAND_HELP  = "Generate a hashed ScaleIO Gateway password, and save it in the Gateway's configuration file. You must execute this command locally on the ScaleIO Gateway server";
	
	/**
	 * Like the command above, the help states the result is written to a Gateway configuration
	 * file, here naming gatewayUser.properties.
	 */
	public static final String RESET_MDM_PASSWORD_COMMAND    = "im generate_mdm_password";
	public static final String RESET_MDM_PASSWORD_COMMAND_HELP  = "Generates an encoded ScaleIO MDM password, and saves it in the Gateway's configuration file (gatewayUser.properties)";
		
	/**
	 * GENREATE_TOPOLOGY_CSV_URL further down is the sub-path whose wording matches this command.
	 */
	public static final String GENERATE_TOPOLOGY_CSV = "im generate_topology_csv";
	public static final String GENERATE_TOPOLOGY_CSV_HELP = "Describe SIO topology in an installation / upgrade CSV format";
	
	// Basic parameter names and help texts
	public static final String HOST       = "host";
	/**
	 * The option name "host" has two help texts, one for the Installation Manager and one for an
	 * SMTP server, so which help applies depends on the command it is attached to.
	 */
	public static final String HOST_HELP  = "The host name or IP address of the Installation Manager";
	public static final String HOST_SMTP_HELP = "The host name or IP address of the SMTP server to use";
	/**
	 * As with host, the single option name "port" is described either as the Installation Manager
	 * port or as the SMTP port.
	 */
	public static final String PORT       = "port";
	public static final String PORT_HELP  	  = "Port of the Installation Manager";
	public static final String PORT_SMTP_HELP = "Port of the SMTP server to use";
	public static final String USERNAME       = "username";
	public static final String USERNAME_HELP  = "User name";
	public static final String PASSWORD       = "password";
	public static final String PASSWORD_HELP  = "Password";
	/**
	 * The option name "cer" is also spelled out inside BAD_CER_FILE_PATH and
	 * PLEASE_PROVIDE_CER_FILE_PATH, so renaming the option means editing those messages too.
	 */
	public static final String CER_FILE_PATH = "cer";
	public static final String CER_FILE_PATH_HELP =  "Certificate (.cer) file path";
	/**
	 * INVALID_JAVA_PATH near the end of the class is the message that carries a bad value given
	 * for this option.
	 */
	public static final String JAVA_PATH = "java_path"; 
	public static final String JAVA_PATH_HELP = "Java path for keytool utility";
	
	/**
	 * Unlike most options, this one's help describes turning a check off rather than supplying a
	 * value.
	 */
	public static final String NO_CER_VALIDATE = "no_certificate_validation";
	public static final String NO_CER_VALIDATE_HELP =  "Don't validate certificate";
		
	// Other parameter's names + help texts
	public static final String PATH                  = "path";
	/**
	 * The option name "path" is shared: this help is for a package file, the next one for a CSV
	 * file, and the messages about path and mdm_ip use the literal word path.
	 */
	public static final String PACKAGE_PATH_HELP     = "Path to the package to be uploaded";
	public static final String CSV_PATH_HELP         = "Path to the CSV file";
	/**
	 * The help lists the accepted values unlimitedTime and unlimitedCapacity;
	 * INVALID_INITIAL_MDM_LICENSE takes one %s for a value outside them.
	 */
	public static final String INITIAL_LICENSE           = "initial_license";
	public static final String INITIAL_LICENSE_HELP      = "initial MDM license to be set(unlimitedTime or unlimitedCapacity)";
	/**
	 * LIA_AND_NO_INSTALLATION_ID_PRESENT asks the user for this value when the LIA will be used
	 * because the CSV lacks some credentials.
	 */
	public static final String INSTALLATION_ID = "installation_id";
	public static final String INSTALLATION_ID_HELP = "The installation ID of the system to upgrade/uninstall";
	public static final String FILENAME              = "filename";
	public static final String FILENAME_HELP         = "Name of the package to be deleted";
	/**
	 * One option name carries two help texts: the next one for a password to set, the one after
	 * for a password to use.
	 */
	public static final String MDM_PASSWORD        = "mdm_password";
	public static final String MDM_PASSWORD_SET_HELP        = "MDM password to set";
	public static final String MDM_PASSWORD_HELP        = "MDM password";
	/**
	 * Option names here are snake_case while the request keys in the Parameter keys block are
	 * camelCase, for example skip_upload beside noUpload; they are separate constants, so renaming
	 * one leaves the other unchanged.
	 */
	public static final String SKIP_UPLOAD = "skip_upload";
	public static final String SKIP_UPLOAD_HELP = "Do not upload packages to the machines";		
	public static final String SKIP_INSTALL = "skip_install";
	public static final String SKIP_INSTALL_HELP = "Do not install packages on the machines";	
	public static final String SKIP_CONFIGURE = "skip_configure";
	public static final String SKIP_CONFIGURE_HELP = "Do not configure the system";
	public static final String SKIP_LINUX_DEV_VALIDATION = "skip_linux_dev_validation";
	public static final String SKIP_LINUX_DEV_VALIDATION_HELP = "Do not perform strict validation on CSV devices for linux";
	/**
	 * The first help says omitting the password skips LIA installation; the second describes the
	 * same option when a command runs through the LIA.
	 */
	public static final String LIA_PASSWORD = "lia_password";
	public static final String LIA_PASSWORD_HELP = "Password to set for LIA. If no password is supplied, the LIA will not be installed";
	public static final String LIA_PASSWORD_TO_USE_HELP = "LIA password (needed if the command is to be executed via LIA)";
	public static final String NON_INTERACTIVE = "non_interactive";
	public static final String NON_INTERACTIVE_HELP = "Run in non-interactive mode. Useful for scripted installations";
	/**
	 * The help marks this option for internal support; its request key counterpart is
	 * SDS_INSTANCES_PARAM.
	 */
	public static final String SDS_INSTANCES = "sds_instances";
	public static final String SDS_INSTANCES_HELP = "Internal support usage only";
	/**
	 * The value "mdm_ip" appears word for word in PATH_AND_MDM_IP_MISSING and
	 * PATH_AND_MDM_IP_PRESENT, so both messages must follow any rename.
	 */
	public static final String MDM_IP = "mdm_ip";
	public static final String MDM_IP_CONFIG_HELP = "MDM IP to connect to (when using LIA and not a CSV file)";
	public static final String EXTEND = "extend";
	public static final String EXTEND_HELP = "Extend an existing system";
	public static final String SYSLOG_IP = "syslog_ip";
	public static final String SYSLOG_IP_HELP = "IP of the syslog server";
	public static final String SYSLOG_PORT = "syslog_port";
	public static final String SYSLOG_PORT_HELP = "Port to use for the syslog server";
	public static final String SYSLOG_FACILITY = "syslog_facility";
	public static final String SYSLOG_FACILITY_HELP = "Facility to be used for the syslog server";	
	/**
	 * One option name serves two commands, with one help for upgrade and one for uninstall.
	 */
	public static final String SKIP_LIA = "skip_lia";
	public static final String SKIP_LIA_UPGRADE_HELP = "Do not upgrade the LIA";
	public static final String SKIP_LIA_UNINSTALL_HELP = "Do not uninstall the LIA";
	/**
	 * SKIP_WAIT_CANNOT_ALLOW_REBOOT is the message whose text concerns combining skip_wait with
	 * waiting for a reboot.
	 */
	public static final String SKIP_WAIT = "skip_wait";
	/**
	 * The trailing space before the closing quote keeps "Careful" and "when" apart once the two
	 * literals are joined.
	 */
	public static final String SKIP_WAIT_UPGRADE_HELP = "Do not perform any wait(rebuild / degraded / reboot) during upgrade - be Careful "
			+ "when using this upgrade scheme (highly advanced)";
	public static final String ALLOW_REBOOT = "allow_reboot";
	public static final String ALLOW_REBOOT_HELP = "Whether to allow a reboot of the machine if needed";
	/**
	 * Output path has a general help and a ZIP help, the latter matching the downloaded get_info
	 * results described by DOWNLOADING_GET_INFO_ZIP.
	 */
	public static final String OUTPUT_PATH = "output_path";
	public static final String OUTPUT_PATH_HELP = "Output file to write to";
	public static final String OUTPUT_PATH_ZIP_HELP = "Path for the output ZIP file";
	/**
	 * Each get_info option names a single script flag (-b, -r, -e or -l) and has a camelCase
	 * request key in the Get Info block further down.
	 */
	public static final String COPY_BINARIES_AND_CORES = "copy_binaries_and_cores";
	public static final String COPY_BINARIES_AND_CORES_HELP = "Run get_info script with the -b flag. Gets the MDM and SDS binaries as well as core dumps";
	
	public static final String COPY_REPOSITORIES = "copy_repositories";
	public static final String COPY_REPOSITORIES_HELP = "Run get_info script with the -r flag. Copies the MDM repositories";
	
	public static final String COLLECT_EXCEPTIONS_ONLY = "collect_exceptions_only";
	public static final String COLLECT_EXCEPTIONS_ONLY_HELP = "Run get_info script with the -e flag. Collects exception files only";
	
	public static final String LITE_VERSION = "lite_version";
	public static final String LITE_VERSION_HELP = "Run get_info script with the -l flag. Lite version, collects trc.0 and exp.0 files only";
	
	public static final String EMAIL_FROM = "email_from";
	public static final String EMAIL_FROM_HELP = "The email address from which messages will be sent";
	/**
	 * These credentials are described as the ones the call home service uses toward the MDM,
	 * separate from the SMTP user name and password below.
	 */
	public static final String CALL_HOME_MDM_USERNAME = "callhome_mdm_username";
	public static final String CALL_HOME_MDM_USERNAME_HELP = "The user name with which the call home service will connect to the MDM";
	public static final String CALL_HOME_MDM_PASSWORD = "callhome_mdm_password";
	public static final String CALL_HOME_MDM_PASSWORD_HELP = "The password with which the call home service will connect to the MDM";
	
	public static final String CUSTOMER_NAME = "customer_name";
	public static final String CUSTOMER_NAME_HELP = "The customer name to use in the emails";
	public static final String USE_TLS = "use_tls";
	public static final String USE_TLS_HELP = "Whether or not to use TLS for the SMTP connection";
	/**
	 * Both SMTP credential helps state that the default is empty.
	 */
	public static final String SMTP_USERNAME = "smtp_username";
	public static final String SMTP_USERNAME_HELP = "The user name with which to connect to the SMTP server (default: empty)";
	public static final String SMTP_PASSWORD = "smtp_password";
	public static final String SMTP_PASSWORD_HELP = "The password with which to connect to the SMTP server (default: empty)";
	public static final String ALERT_EMAIL_TO = "alert_email_to";
	public static final String ALERT_EMAIL_TO_HELP = "The email address to which to send alerts";
	public static final String SEVERITY = "severity";
	public static final String SEVERITY_HELP = "The minimum severity of error that will trigger an alert to be sent";
	
	/**
	 * The value is one string of pairs separated by a vertical bar, for example "a=1|b=2" to set a
	 * to 1 and b to 2; NO_CONFIGS_TO_CHANGE names this option together with remove.
	 */
	public static final String ADD_MODIFY_CONFIGS = "add_modify";
	public static final String ADD_MODIFY_CONFIGS_HELP = "Configuration parameters to add or modify (in format \"param1=value1|param2=value2|...\"";
	/**
	 * The remove list uses the same bar separator but names only, for example "a|b"; the option
	 * name and REMOVE_PARAM share the value "remove".
	 */
	public static final String REMOVE_CONFIGS = "remove";
	public static final String REMOVE_CONFIGS_HELP = "Configuration parameters to remove (in format \"param1|param2|...\"";

	/**
	 * INVALID_PASSWORD further down describes the required length and character groups for a
	 * password.
	 */
	public static final String IM_PASSWORD = "im_password";
	public static final String IM_PASSWORD_HELP = "The password to set for the IM/ScaleIO-GW";
	/**
	 * CONFIG_FILE_NOT_FOUND, ERROR_READ_CONFIG_FILE and ERROR_WRITE_CONFIG_FILE each take this
	 * location as their single %s.
	 */
	public static final String CONFIG_FILE_PATH = "config_file";
	public static final String CONFIG_FILE_PATH_HELP = "Full path to the configuration file location";

	/**
	 * The help describes a yes-or-no choice between all installed packages and only the latest.
	 */
	public static final String ONLY_LATEST = "only_latest";
	public static final String ONLY_LATEST_HELP = "Flag indicates whether to list all installed packages, or only the latest";	
	
	// Sub-URLs
	public static final String STATE_URL                = "/types/State/instances/";
	/**
	 * Sub-paths start with a slash; most end with one, but the Command action paths and the
	 * topology CSV path do not, so they must be used exactly as written, since adding or dropping
	 * a slash changes the requested path.
	 */
	public static final String PACKAGES_URL             = "/types/InstallationPackage/instances/";
	public static final String UPLOAD_PACKAGE_URL       = "/types/InstallationPackage/instances/uploadPackage/";
	/**
	 * This path is a format template with one %s after "InstallationPackage::"; String.format with
	 * "abc" yields "/instances/InstallationPackage::abc/", and it starts at /instances rather than
	 * /types.
	 */
	public static final String DELETE_PACKAGE_URL       = "/instances/InstallationPackage::%s/";
	/**
	 * Parsing from CSV and REFRESH_CONFIGURATION_URL are both actions under
	 * /types/Configuration/instances/actions/.
	 */
	public static final String PARSE_CSV_URL            = "/types/Configuration/instances/actions/parseFromCSV/";
	public static final String INSTALL_URL              = "/types/Installation/instances/";
	/**
	 * Installation, upgrade and UNINSTALL_URL each point at the instances collection of their own
	 * type.
	 */
	public static final String UPGRADE_URL              = "/types/Upgrade/instances/";
	
	// Parameter keys
	public static final String NO_UPLOAD_PARAM = "noUpload";
	/**
	 * These keys are camelCase names, distinct from the snake_case option names they resemble.
	 */
	public static final String NO_INSTALL_PARAM = "noInstall";
	public static final String NO_CONFIGURE_PARAM = "noConfigure";
	public static final String NO_LINUX_DEV_VALIDATION_PARAM = "noLinuxDevValidation";
	public static final String NO_LIA_PARAM = "noLia";
	public static final String NO_WAIT_PARAM = "noWait";
	public static final String ALLOW_REBOOT_PARAM = "allowReboot";
	public static final String SDS_INSTANCES_PARAM = "sdsInstances";
	
	// Get Info URLs and  keys
	public static final String REFRESH_CONFIGURATION_URL = "/types/Configuration/instances/actions/refreshAndGet/";
	public static final String UNINSTALL_URL            = "/types/Uninstall/instances/";
	/**
	 * Running get_info and downloading its results are two separate actions under NodeInfo;
	 * DOWNLOAD_GET_INFO_FAILED and GET_INFO_SUCCEEDED are their messages.
	 */
	public static final String RUN_GET_INFO_URL         = "/types/NodeInfo/instances/actions/getInfo/";
	public static final String COPY_BINARIES_AND_CORES_PARAM = "copyBinaries";
	public static final String COPY_REPOSITORIES_PARAM = "copyRepositories";
	public static final String COLLECT_EXCEPTIONS_ONLY_PARAM = "collectExceptionOnly";
	public static final String LITE_VERSION_PARAM = "liteVersion";
	public static final String DOWNLOAD_GET_INFO_URL    = "/types/NodeInfo/instances/actions/downloadGetInfo/";
	public static final String CONFIGURE_CALL_HOME_URL  = "/types/ConfigureCallHome/instances/";
	/**
	 * Refresh is an action path, while NODE_INFO_URL below is the plain instances collection of
	 * the same type.
	 */
	public static final String REFRESH_NODE_INFO_URL    = "/types/NodeInfo/instances/actions/refresh/";
	public static final String NODE_INFO_URL            = "/types/NodeInfo/instances/";

	// Command URLs and keys
	public static final String RETRY_COMMANDS_URL       = "/types/Command/instances/actions/retryFailed";
	/**
	 * Abort-and-archive has its own action path, separate from ARCHIVE_URL, and its messages are
	 * ABORT_ARCHIVE_SUCCEEDED and ABORT_ARCHIVE_FAILED.
	 */
	public static final String ABORT_ARCHIVE_URL		= "/types/Command/instances/actions/abortArchive";
	/**
	 * This is the only Command path in this block that ends with a slash.
	 */
	public static final String GET_COMMANDS_URL         = "/types/Command/instances/";
	public static final String ARCHIVE_URL              = "/types/Command/instances/actions/archiveAll";
	
	// Change configuration URL and keys
	public static final String CHANGE_CONFIGURATION_URL	= "/types/ChangeConfiguration/instances/";
	
	/**
	 * This path sits directly under /types/Upgrade without /instances, unlike the other Upgrade
	 * path above.
	 */
	public static final String GENREATE_TOPOLOGY_CSV_URL = "/types/Upgrade/generateCSV";
	
	public static final String ADD_MODIFY_PARAM         = "addModify";
	public static final String REMOVE_PARAM             = "remove";

	/**
	 * These three keys have no matching option constant above; they are plain request keys.
	 */
	public static final String QUERY_NODES_PARAM        = "queryNodes";
	public static final String EXTEND_PARAM             = "extend";
	public static final String LIA_ONLY_PARAM           = "liaOnly";
	
	// Errors and strings presented to the user
	public static final String INIT_SSL_FAILED         = "Could not initialize the SSL context %s";
	/**
	 * Templates like this take one %s; passing fewer arguments than placeholders makes
	 * String.format throw MissingFormatArgumentException.
	 */
	public static final String LOGIN_FAILED            = "Could not log in: %s";
	public static final String BAD_CREDENTIALS         = "The user name or password you entered is incorrect";
	public static final String CONNECTION_FAILED       = "No connection to server";
	public static final String IM_STATE_NULL       = "Installation Manager returned state null";

	public static final String LOGIN_SUCCEEDED         = "Authenticated successfully";
	public static final String LOGOUT_SUCCEEDED        = "Logged out successfully";
	public static final String UPLOADED_PACKAGES       = "Uploaded packages:";
	/**
	 * Four %s placeholders in order: filename, type, OS, size; String.format with "a", "b", "c",
	 * 10 gives "Filename: a - Type: b - OS: c, size: 10", since %s accepts any object.
	 */
	public static final String PACKAGE_FORMAT          = "Filename: %s - Type: %s - OS: %s, size: %s";
	public static final String LIST_PACKAGES_FAILED    = "Could not list packages: %s";
	public static final String UPLOAD_PACKAGE_FAILED   = "Could not upload package: %s";
	public static final String UPLOAD_PACKAGE_SUCCEEDED= "Package uploaded successfully";
	public static final String DELETE_PACKAGE_FAILED   = "Could not delete package: %s";
	public static final String DELETE_PACKAGE_SUCCEEDED= "Package deleted successfully";
	public static final String PARSE_CSV_FAILED        = "Could not parse CSV: %s";
	/**
	 * Two placeholders in order: first the state name, then the cause, so swapping arguments swaps
	 * their places in the text.
	 */
	public static final String CHANGE_STATE_FAILED     = "Could not change to %s state: %s";
	public static final String INITIATE_PROCESS_FAILED = "Could not send configuration to initiate the process: %s";
	public static final String GET_CONFIGURATION_FAILED= "Could not get configuration: %s";
	/**
	 * The next two messages mark both sides of the rule that path and mdm_ip are exclusive: one
	 * when neither is given, one when both are.
	 */
	public static final String PATH_AND_MDM_IP_MISSING = "Either path or mdm_ip parameters must be present";
	public static final String PATH_AND_MDM_IP_PRESENT = "Parameters path and mdm_ip cannot both be present";
	/**
	 * The embedded newline puts the y/n question on its own line after the explanation.
	 */
	public static final String LIA_CANNOT_UPGRADE_LIA  = "LIA will not be upgraded as it is being used for the upgrade. "
														 + "To upgrade the LIA, use a CSV configuration file.\nContinue (y/n)?";
	public static final String GOT_NULL_CONFIGURATION  = "Could not get the configuration";
	public static final String GOT_INVALID_CONFIGURATION = "Could not get valid configuration";
	
	/**
	 * The MDM password is described as required with MDM and LIA and as redundant with a CSV file,
	 * mirroring the path versus mdm_ip choice.
	 */
	public static final String MDM_PASSWORD_MISSING    = "Must provide mdm_password when using MDM and LIA";
	public static final String MDM_PASSWORD_REDUNDANT  = "MDM password with CSV file is redundant (topology retrieved from CSV and not from MDM). aborting operation";
	
	public static final String DOWNLOAD_GET_INFO_FAILED= "Could not download ZIP of get info files: %s";
	public static final String GET_INFO_SUCCEEDED      = "GetInfo completed successfully";
	public static final String CREATE_FILE_FAILED      = "Could not create file %s";
	
	public static final String RETRY_SUCCEEDED		   = "Commands pending for retry";		
	public static final String RETRY_FAILED            = "Could not retry commands: %s";
	public static final String ABORT_ARCHIVE_SUCCEEDED = "Aborted and archived commands successfully";
	public static final String ABORT_ARCHIVE_FAILED    = "Failed to abort and archive commands: %s";
	public static final String RUNNING                 = "Running...";
	public static final String GET_COMMANDS_FAILED     = "Could not get commands: %s";
	/**
	 * %d needs an integral argument: String.format with 3 gives "3 commands remaining", while a
	 * String argument throws IllegalFormatConversionException.
	 */
	public static final String COMMANDS_PENDING        = "%d commands remaining";
	public static final String DONE                    = "Done";
	public static final String COMMANDS_COMPLETED_SUCCESSFULLY  = "All commands completed successfully";
	public static final String ERRORS_ENCOUNTERED      = "Some errors were encountered. Please review before proceeding.";
	/**
	 * This uses %s, so any value, numeric or not, can fill the count.
	 */
	public static final String LAST_ERRORS             = "%s last errors/aborts:";
	/**
	 * Four %s placeholders, filled in order; the text puts "Start time:" before the first.
	 */
	public static final String ERROR_DETAILS           = "Start time: %s - %s %s - %s";
	public static final String RUNNING_COMMANDS_NOT_ALLOWED   = "Shouldn't have any running commands at this point";
	/**
	 * Each RUN_SET_* message quotes a set_*_state command verbatim and is paired with a PRESS_*
	 * prompt describing the same transition.
	 */
	public static final String RUN_SET_UPLOAD_STATE            = "Run 'im set_upload_state' to proceed from query to upload phase";
	/**
	 * The prompts offer the keys r, a and p; UNKNOWN_SELECTION takes the input as %s for anything
	 * else.
	 */
	public static final String PRESS_FROM_QUERY_TO_UPLOAD      = "Press (r) to retry failed or aborted commands (if any), (a) to abort and exit, or (p) to proceed from query to upload phase";
	public static final String RUN_SET_CLEAN_STATE             = "Run 'im set_clean_state' to proceed from query to clean phase";
	public static final String PRESS_FROM_QUERY_TO_CLEAN       = "Press (r) to retry failed or aborted commands (if any), (a) to abort and exit, or (p) to proceed from query to clean phase";
	public static final String RUN_SET_INSTALL_STATE           = "Run 'im set_install_state' to proceed from upload to install phase";
	public static final String PRESS_FROM_UPLOAD_TO_INSTALL    = "Press (r) to retry failed or aborted commands (if any), (a) to abort and exit, or (p) to proceed from upload to install phase";
	public static final String UNKNOWN_SELECTION               = "Got an unknown selection %s";
	public static final String COMPLETED_SUCCESSFULLY          = "Completed successfully";
	public static final String RUN_SET_CONFIGURE_STATE         = "Run 'im set_configure_state' to proceed from install to configure phase";
	public static final String PRESS_FROM_INSTALL_TO_CONFIGURE = "Press (r) to retry failed or aborted commands (if any), (a) to abort and exit, or (p) to proceed from install to configure phase";
	/**
	 * This last prompt offers only r and p, with no abort choice.
	 */
	public static final String PRESS_TO_FINISH                 = "Press (r) to retry failed or aborted commands (if any), or (p) to proceed and finish";
	public static final String ARCHIVE_FAILED                  = "Could not archive commands: %s";
	public static final String PARSE_COMMANDS_FAILED           = "Could not parse received commands";
	public static final String WRITE_TO_FILE_FAILED            = "Could not write to file %s";
	public static final String PARSE_NODE_INFO_FAILED          = "Could not parse node info";
	public static final String PARSE_PACKAGES_FAILED           = "Could not parse packages";
	
	/**
	 * The three literals join into one sentence; the trailing spaces keep "31" and "characters",
	 * and "the" and "following", apart.
	 */
	public static final String INVALID_PASSWORD                = "Password must be between 6 and 31 "
			                                                   + "characters, with no blank spaces, and include at least 3 of the "
			                                                   + "following groups: [a-z], [A-Z], [0-9], special chars (!@#$...).";
	public static final String DOWNLOADING_GET_INFO_ZIP        = "Compressing and downloading the results from the Installation Manager (might take a while)";
	public static final String FILE_NOT_EXISTS_OR_NOT_FILE = "The file %s does not exist or is not a file";	
	
	/**
	 * The message text begins in lower case, unlike most messages here.
	 */
	public static final String SKIP_WAIT_CANNOT_ALLOW_REBOOT = "when upgrading and selecting skip_wait true we cannot perform wait for reboot";
	
	public static final String INVALID_INITIAL_MDM_LICENSE = "License %s is not a valid initial mdm license type";
	
	public static final String PROCEEDING             = "Proceeding...";
	public static final String ABORTING               = "Aborting...";
	
	/**
	 * The join relies on the space after "used." to separate the two sentences.
	 */
	public static final String LIA_AND_NO_INSTALLATION_ID_PRESENT = "Some credentials are missing in the CSV file, so the LIA will be used. "
			+ "Provide the installation ID of the system.";
	
	public static final String NO_CONFIGS_TO_CHANGE = "add_modify and remove cannot both be absent. No configs to change";
	
	public static final String CONFIG_FILE_NOT_FOUND = "IM/ScaleIO-GW configuration file was not found under: %s";
	public static final String ERROR_READ_CONFIG_FILE = "Error reading IM/ScaleIO-GW configuration file found under: %s";
	public static final String ERROR_WRITE_CONFIG_FILE = "Error writing IM/ScaleIO-GW configuration file under: %s";
	public static final String PASSWORD_RESET_SUCCESS  = "Password generated successfully!";

	/**
	 * This pairs with LIA_PASSWORD_MISSING below; both ask for the LIA password, in different
	 * situations.
	 */
	public static final String LIA_AND_NO_LIA_PASSWORD = "Some credentials are missing in the CSV file, so the LIA will be used. Provide the "
	        + "LIA password.";	
	public static final String LIA_PASSWORD_MISSING        = "Must provide lia_password when using MDM and LIA";
	
	/**
	 * Takes one %s for the rejected certificate path.
	 */
	public static final String BAD_CER_FILE_PATH = "Got invalid cer (certificate) file  %s";
	public static final String PLEASE_PROVIDE_CER_FILE_PATH = "Please provide cer (path to certificate)";
	/**
	 * The keystore and certificate messages without placeholders can be printed as they are; the
	 * ones with %s need a file name or path.
	 */
	public static final String FAILED_TO_CREATE_KEYSTORE_FILE = "Failed to generate a new keystore (.JKS) file";
	public static final String FAILED_TO_CREATE_CERTIFICATE_FILE = "Failed to generate a new certificate (.cer) file";
	public static final String FAILED_TO_IMPORT_CERTIFICATE_FILE = "Failed to import the certificate (.cer) file %s";
	public static final String FAILED_TO_UPDATE_KEYSTORE_PROPERTIES = "Failed to update keystore (.JKS) parameters in %s";
	/**
	 * Takes one %s; the text does not fix what the argument must be.
	 */
	public static final String FAILED_TO_MERGE_GATEWAY_USER_PROPERTIES = "Failed to merge gateway user properties %s";
	public static final String FAILED_TO_GET_HOST_NAME = "Failed to get host name";
	/**
	 * Pairs with the java_path option above and takes the rejected path as its only %s.
	 */
	public static final String INVALID_JAVA_PATH = "Got invalid java path %s";
		
}
