/*
 * Maps a fixed set of named properties to stable integer identifiers and back, so that a property
 * can travel as a plain number through the protostuff enum interface. Each constant stores its
 * identifier in a final field, and getNumber exposes it. The static valueOf(int) turns an
 * identifier back into a constant with a single switch. The constants and the switch share no
 * state, but they must list the same numbers: a constant that has no case cannot be recovered, and
 * a number with no case yields null. Identifiers fall into a counter band from 0 to 227, a
 * structure-field band from 5001 to 5905, and the single value 10000.
 */
package com.emc.ecs.api.net.gen;

/**
 * Implementing EnumLite lets protostuff write a constant as the value returned by getNumber rather
 * than as its name or ordinal. The numbers, not the declaration order, are therefore what must
 * stay stable between writer and reader. Moving a declaration leaves the encoded form unchanged,
 * but renumbering a constant changes which constant an already-encoded value decodes to.
 */
public enum Property implements com.dyuproject.protostuff.EnumLite<Property>
{
    /**
     * Number 0 belongs to this constant, so a zero identifier resolves to a real constant and not
     * to null.
     */
    INVALID_PROP_VAL(0),
    /**
     * Counter identifiers are sparse rather than consecutive: 8 is followed by 10, and 11 is
     * followed by 15. Numbers such as 9, 12, 13 and 14 belong to no constant, and valueOf returns
     * null for them.
     */
    CAPACITY_LIMIT_IN_KB(1),
    MAX_CAPACITY_IN_KB(2),
    CAPACITY_IN_USE_IN_KB(3),
    THICK_CAPACITY_IN_USE_IN_KB(4),
    THIN_CAPACITY_IN_USE_IN_KB(5),
    SNAP_CAPACITY_IN_USE_IN_KB(6),
    UNREACHABLE_UNUSED_CAPACITY_IN_KB(7),
    UNUSED_CAPACITY_IN_KB(8),
    SNAP_CAPACITY_IN_USE_OCCUPIED_IN_KB(10),
    THIN_CAPACITY_ALLOCATED_IN_KB(11),
    SPARE_CAPACITY_IN_KB(15),
    AVAILABLE_FOR_THICK_ALLOCATION_IN_KB(16),
    /**
     * Numbers 20 to 23 and 30 to 33 form parallel runs in which the last digit matches the state
     * word. For example, DEGRADED_FAILED_CAPACITY_IN_KB is 22 and DEGRADED_FAILED_VAC_IN_KB is 32.
     * The match is only a naming and numbering pattern; no code links the two runs.
     */
    PROTECTED_CAPACITY_IN_KB(20),
    DEGRADED_HEALTHY_CAPACITY_IN_KB(21),
    DEGRADED_FAILED_CAPACITY_IN_KB(22),
    FAILED_CAPACITY_IN_KB(23),
    PROTECTED_VAC_IN_KB(30),
    DEGRADED_HEALTHY_VAC_IN_KB(31),
    DEGRADED_FAILED_VAC_IN_KB(32),
    FAILED_VAC_IN_KB(33),
    /**
     * Numbers 40 to 51 repeat a triple of plain, ACTIVE and PENDING members for each kind of
     * movement. Forward rebuild uses 43, 44 and 45, and rebalance uses 49, 50 and 51. The enum
     * stores only identifiers, so it neither computes nor checks any relation between the members
     * of a triple.
     */
    MOVING_CAPACITY_IN_KB(40),
    ACTIVE_MOVING_CAPACITY_IN_KB(41),
    PENDING_MOVING_CAPACITY_IN_KB(42),
    FWD_REBUILD_CAPACITY_IN_KB(43),
    ACTIVE_FWD_REBUILD_CAPACITY_IN_KB(44),
    PENDING_FWD_REBUILD_CAPACITY_IN_KB(45),
    BCK_REBUILD_CAPACITY_IN_KB(46),
    ACTIVE_BCK_REBUILD_CAPACITY_IN_KB(47),
    PENDING_BCK_REBUILD_CAPACITY_IN_KB(48),
    REBALANCE_CAPACITY_IN_KB(49),
    ACTIVE_REBALANCE_CAPACITY_IN_KB(50),
    PENDING_REBALANCE_CAPACITY_IN_KB(51),
    AT_REST_CAPACITY_IN_KB(52),
    /**
     * Job counters from 61 to 72 cover the same three movement kinds twice: first the ACTIVE
     * members, then the PENDING members, each split into IN and OUT. As a result, 61 and 67 differ
     * only in the ACTIVE or PENDING word.
     */
    ACTIVE_MOVING_IN_FWD_REBUILD_JOBS(61),
    ACTIVE_MOVING_IN_BCK_REBUILD_JOBS(62),
    ACTIVE_MOVING_IN_REBALANCE_JOBS(63),
    ACTIVE_MOVING_OUT_FWD_REBUILD_JOBS(64),
    ACTIVE_MOVING_OUT_BCK_REBUILD_JOBS(65),
    ACTIVE_MOVING_OUT_REBALANCE_JOBS(66),
    PENDING_MOVING_IN_FWD_REBUILD_JOBS(67),
    PENDING_MOVING_IN_BCK_REBUILD_JOBS(68),
    PENDING_MOVING_IN_REBALANCE_JOBS(69),
    PENDING_MOVING_OUT_FWD_REBUILD_JOBS(70),
    PENDING_MOVING_OUT_BCK_REBUILD_JOBS(71),
    PENDING_MOVING_OUT_REBALANCE_JOBS(72),
    IN_USE_VAC_IN_KB(81),
    PRIMARY_VAC_IN_KB(82),
    SECONDARY_VAC_IN_KB(83),
    /**
     * Unit words such as IN_KB, IN_KBPS, IN_MB and IN_BYTES are part of the names only. A constant
     * carries an identifier and no value, so any unit conversion is left to the code that handles
     * the values keyed by these identifiers.
     */
    REBUILD_WAIT_SEND_Q_LENGTH(91),
    REBALANCE_WAIT_SEND_Q_LENGTH(92),
    REBUILD_PER_RECEIVE_JOB_NET_THROTTLING_IN_KBPS(93),
    REBALANCE_PER_RECEIVE_JOB_NET_THROTTLING_IN_KBPS(94),
    FIXED_READ_ERROR_COUNT(95),
    DI_SCAN_COMPARE_ERROR_COUNT(96),
    DI_SCANNED_IN_MB(97),
    /**
     * From 107 to 114 the bandwidth members alternate between read and write, with odd numbers for
     * reads and even numbers for writes. Forward rebuild is 107 and 108, and the totals are 113
     * and 114. The primary and secondary groups break this pattern because each has three members,
     * 101 to 103 and 104 to 106.
     */
    PRIMARY_READ_BWC(101),
    PRIMARY_READ_FROM_DEV_BWC(102),
    PRIMARY_WRITE_BWC(103),
    SECONDARY_READ_BWC(104),
    SECONDARY_READ_FROM_DEV_BWC(105),
    SECONDARY_WRITE_BWC(106),
    FWD_REBUILD_READ_BWC(107),
    FWD_REBUILD_WRITE_BWC(108),
    BCK_REBUILD_READ_BWC(109),
    BCK_REBUILD_WRITE_BWC(110),
    REBALANCE_READ_BWC(111),
    REBALANCE_WRITE_BWC(112),
    TOTAL_READ_BWC(113),
    TOTAL_WRITE_BWC(114),
    USER_DATA_READ_BWC(121),
    USER_DATA_WRITE_BWC(122),
    /**
     * The cache counters form several blocks: sizes from 131 to 134, two per-size entry blocks,
     * and eviction and skip counts from 161 to 166.
     */
    RMCACHE_SIZE_IN_KB(131),
    RMCACHE_SIZE_IN_USE_IN_KB(132),
    RMCACHE_ENTRY_EVICTION_SIZE_COUNT_IN_KB(133),
    RMCACHE_BIG_BLOCK_EVICTION_SIZE_COUNT_IN_KB(134),
    /**
     * Blocks 141 to 146 and 151 to 156 list the same six entry sizes in the same order. The last
     * digit therefore selects the size in both blocks, from 4KB for 1 up to 128KB for 6. For
     * example, 144 and 154 both name the 32KB entry size.
     */
    RMCACHE_NUM_OF_4KB_ENTRIES(141),
    RMCACHE_NUM_OF_8KB_ENTRIES(142),
    RMCACHE_NUM_OF_16KB_ENTRIES(143),
    RMCACHE_NUM_OF_32KB_ENTRIES(144),
    RMCACHE_NUM_OF_64KB_ENTRIES(145),
    RMCACHE_NUM_OF_128KB_ENTRIES(146),
    RMCACHE_4KB_ENTRY_COUNT(151),
    RMCACHE_8KB_ENTRY_COUNT(152),
    RMCACHE_16KB_ENTRY_COUNT(153),
    RMCACHE_32KB_ENTRY_COUNT(154),
    RMCACHE_64KB_ENTRY_COUNT(155),
    RMCACHE_128KB_ENTRY_COUNT(156),
    RMCACHE_ENTRY_EVICTION_COUNT(161),
    RMCACHE_BIG_BLOCK_EVICTION_COUNT(162),
    RMCACHE_NO_EVICTION_COUNT(163),
    RMCACHE_SKIP_COUNT_LARGE_IO(164),
    RMCACHE_SKIP_COUNT_UNALIGNED_4KB_IO(165),
    RMCACHE_SKIP_COUNT_CACHE_ALL_BUSY(166),
    /**
     * Volume counts occupy 171 to 176, net capacity 181 to 184, and averages 191 to 194. Numbers
     * inside each decade that follow the last member, such as 177 or 185, have no constant.
     */
    NUM_OF_UNMAPPED_VOLUMES(171),
    NUM_OF_MAPPED_TO_ALL_VOLUMES(172),
    NUM_OF_THICK_BASE_VOLUMES(173),
    NUM_OF_THIN_BASE_VOLUMES(174),
    NUM_OF_SNAPSHOTS(175),
    NUM_OF_VOLUMES_IN_DELETION(176),
    NET_CAPACITY_IN_USE_IN_KB(181),
    BASE_NET_CAPACITY_IN_USE_IN_KB(182),
    SNAP_NET_CAPACITY_IN_USE_IN_KB(183),
    TRIMMED_CAPACITY_IN_KB(184),
    AVG_READ_SIZE_IN_BYTES(191),
    AVG_WRITE_SIZE_IN_BYTES(192),
    AVG_READ_LATENCY_IN_MICROSEC(193),
    AVG_WRITE_LATENCY_IN_MICROSEC(194),
    /**
     * From 200 on, an ID list and its count form a pair: the list takes an even number and the
     * count the odd number after it. For example, devices use 200 and 201, and protection domains
     * use 218 and 219.
     */
    DEVICE_ID_LIST(200),
    NUM_OF_DEVICES(201),
    SDS_ID_LIST(202),
    NUM_OF_SDS(203),
    STORAGE_POOL_ID_LIST(204),
    NUM_OF_STORAGE_POOLS(205),
    VOLUME_ID_LIST(206),
    NUM_OF_VOLUMES(207),
    CHILD_VOLUME_ID_LIST(208),
    NUM_OF_CHILD_VOLUMES(209),
    DESCENDANT_VOLUME_ID_LIST(210),
    NUM_OF_DESCENDANT_VOLUMES(211),
    NUM_OF_MAPPED_SDCS(212),
    NUM_OF_MAPPED_SCSI_INITIATORS(213),
    VTREE_ID_LIST(214),
    NUM_OF_VTREES(215),
    SCSI_INITIATOR_ID_LIST(216),
    NUM_OF_SCSI_INITIATORS(217),
    PROTECTION_DOMAIN_ID_LIST(218),
    NUM_OF_PROTECTION_DOMAINS(219),
    SDC_ID_LIST(220),
    NUM_OF_SDC(221),
    /**
     * The fault-set pair keeps the list on the even number 224 but declares the count 223 first,
     * so declaration order and numeric order differ here. Numbers 222 and 225 have no constant,
     * and NUM_OF_MAPPED_VOLUMES at 226 has no list partner.
     */
    NUM_OF_FAULT_SETS(223),
    FAULT_SET_ID_LIST(224),
    NUM_OF_MAPPED_VOLUMES(226),
    /**
     * LAST_COUNTER_VAL takes 227, one above the highest other counter number, 226. It is an
     * ordinary constant, and valueOf(227) returns it. A new counter given 227 would duplicate this
     * number, and the switch rejects duplicate case labels once both cases are written.
     */
    LAST_COUNTER_VAL(227),
    /**
     * STRUCT__INVALID_VAL is declared between the two bands but numbered 10000, above every other
     * identifier. Its ordinal and its number therefore rank it differently: compareTo and
     * ordinal() place it before STRUCT__SYSTEM_TYPE__ID, while ordering by number places it last.
     */
    STRUCT__INVALID_VAL(10000),
    /**
     * Structure identifiers use one block of a hundred for each structure type named between the
     * double underscores: 50xx for SYSTEM_TYPE, 51xx for PROTECTION_DOMAIN_TYPE, and so on up to
     * 59xx for FAULT_SET_TYPE. In every block ID sits at xx01 and NAME at xx02. Dividing by 100
     * gives the block: 5604 / 100 is 56, the SDS_TYPE block, and 5604 is its PORT member.
     */
    STRUCT__SYSTEM_TYPE__ID(5001),
    STRUCT__SYSTEM_TYPE__NAME(5002),
    STRUCT__SYSTEM_TYPE__VERSION_NAME(5003),
    STRUCT__SYSTEM_TYPE__DEFAULT_VOL_OBFUSCATION(5004),
    STRUCT__SYSTEM_TYPE__CAPACITY_ALERT_HIGH_THRESHOLD(5005),
    STRUCT__SYSTEM_TYPE__CAPACITY_ALERT_CRITICAL_THRESHOLD(5006),
    STRUCT__SYSTEM_TYPE__INSTALL_ID(5007),
    STRUCT__SYSTEM_TYPE__SW_ID(5008),
    STRUCT__SYSTEM_TYPE__DAYS_INSTALLED(5009),
    STRUCT__SYSTEM_TYPE__MAX_LICENSED_CAPACITY(5010),
    STRUCT__SYSTEM_TYPE__CAPACITY_DAYS_LEFT(5011),
    STRUCT__SYSTEM_TYPE__OBFUSCATION_DAYS_LEFT(5012),
    STRUCT__SYSTEM_TYPE__SNAPSHOTS_DAYS_LEFT(5013),
    STRUCT__SYSTEM_TYPE__QOS_DAYS_LEFT(5014),
    STRUCT__SYSTEM_TYPE__REPLICATION_DAYS_LEFT(5015),
    STRUCT__SYSTEM_TYPE__INITIAL_LICENSE(5016),
    STRUCT__SYSTEM_TYPE__THICK_VOLUME_PERCENT(5017),
    STRUCT__SYSTEM_TYPE__MDM_MODE(5018),
    STRUCT__SYSTEM_TYPE__MDM_CLUSTER_STATE(5019),
    STRUCT__SYSTEM_TYPE__PRIMARY_MDM_ACTOR_IPS(5020),
    STRUCT__SYSTEM_TYPE__PRIMARY_MDM_ACTOR_PORT(5021),
    STRUCT__SYSTEM_TYPE__SECONDARY_MDM_ACTOR_IPS(5022),
    STRUCT__SYSTEM_TYPE__SECONDARY_MDM_ACTOR_PORT(5023),
    STRUCT__SYSTEM_TYPE__TIEBREAKER_MDM_ACTOR_IPS(5024),
    STRUCT__SYSTEM_TYPE__TIEBREAKER_MDM_ACTOR_PORT(5025),
    /**
     * The SYSTEM_TYPE block skips 5028 to 5030, so valueOf returns null for those numbers, and the
     * block resumes at 5031.
     */
    STRUCT__SYSTEM_TYPE__MDM_MGMT_IPS(5026),
    STRUCT__SYSTEM_TYPE__MDM_MGMT_PORT(5027),
    STRUCT__SYSTEM_TYPE__RESTRICETED_SDC_MODE_ENABLED(5031),
    STRUCT__SYSTEM_TYPE__MANAGER_ID(5032),
    /**
     * The PROTECTION_DOMAIN_TYPE block numbers each throttling feature twice. The ENABLED flags
     * take 5104 to 5106, and the matching throttling members without that word take 5107 to 5109,
     * in the same rebuild, rebalance and overall order.
     */
    STRUCT__PROTECTION_DOMAIN_TYPE__ID(5101),
    STRUCT__PROTECTION_DOMAIN_TYPE__NAME(5102),
    STRUCT__PROTECTION_DOMAIN_TYPE__STATE(5103),
    STRUCT__PROTECTION_DOMAIN_TYPE__REBUILD_NETWORK_THROTTLING_ENABLED(5104),
    STRUCT__PROTECTION_DOMAIN_TYPE__REBALANCE_NETWORK_THROTTLING_ENABLED(5105),
    STRUCT__PROTECTION_DOMAIN_TYPE__OVERALL_IO_NETWORK_THROTTLING_ENABLED(5106),
    STRUCT__PROTECTION_DOMAIN_TYPE__REBUILD_NETWORK_THROTTLING(5107),
    STRUCT__PROTECTION_DOMAIN_TYPE__REBALANCE_NETWORK_THROTTLING(5108),
    STRUCT__PROTECTION_DOMAIN_TYPE__OVERALL_IO_NETWORK_THROTTLING(5109),
    STRUCT__STORAGE_POOL_TYPE__ID(5201),
    STRUCT__STORAGE_POOL_TYPE__NAME(5202),
    STRUCT__STORAGE_POOL_TYPE__SPARE_PERCENT(5203),
    STRUCT__STORAGE_POOL_TYPE__PROTECTION_DOMAIN_ID(5204),
    STRUCT__STORAGE_POOL_TYPE__ZERO_PAD_ENABLED(5205),
    STRUCT__STORAGE_POOL_TYPE__USE_RMCACHE(5206),
    STRUCT__STORAGE_POOL_TYPE__RMCACHE_WRITE_HANDLING_MODE(5207),
    /**
     * The STORAGE_POOL_TYPE block repeats one layout for rebuild (5208 to 5214) and for rebalance
     * (5215 to 5221). Adding 7 to a rebuild member gives the rebalance member with the same
     * suffix; for example, 5214 REBUILD_QUIET_PERIOD maps to 5221 REBALANCE_QUIET_PERIOD.
     */
    STRUCT__STORAGE_POOL_TYPE__REBUILD_ENABLED(5208),
    STRUCT__STORAGE_POOL_TYPE__REBUILD_IO_PRIORITY_POLICY(5209),
    STRUCT__STORAGE_POOL_TYPE__NUM_REBUILD_IOPS_PER_DEVICE(5210),
    STRUCT__STORAGE_POOL_TYPE__REBUILD_BW_LIMIT_PER_DEVICE(5211),
    STRUCT__STORAGE_POOL_TYPE__REBUILD_APP_IOPS_PER_DEVICE_THRESHOLD(5212),
    STRUCT__STORAGE_POOL_TYPE__REBUILD_APP_BW_PER_DEVICE_THRESHOLD(5213),
    STRUCT__STORAGE_POOL_TYPE__REBUILD_QUIET_PERIOD(5214),
    STRUCT__STORAGE_POOL_TYPE__REBALANCE_ENABLED(5215),
    STRUCT__STORAGE_POOL_TYPE__REBALANCE_IO_PRIORITY_POLICY(5216),
    STRUCT__STORAGE_POOL_TYPE__NUM_REBALANCE_IOPS_PER_DEVICE(5217),
    STRUCT__STORAGE_POOL_TYPE__REBALANCE_BW_LIMIT_PER_DEVICE(5218),
    STRUCT__STORAGE_POOL_TYPE__REBALANCE_APP_IOPS_PER_DEVICE_THRESHOLD(5219),
    STRUCT__STORAGE_POOL_TYPE__REBALANCE_APP_BW_PER_DEVICE_THRESHOLD(5220),
    STRUCT__STORAGE_POOL_TYPE__REBALANCE_QUIET_PERIOD(5221),
    STRUCT__STORAGE_POOL_TYPE__NUM_PARALLEL_JOBS_PER_DEVICE(5222),
    STRUCT__VOLUME_TYPE__ID(5301),
    STRUCT__VOLUME_TYPE__NAME(5302),
    STRUCT__VOLUME_TYPE__SIZE(5303),
    STRUCT__VOLUME_TYPE__OBFUSCATED(5304),
    STRUCT__VOLUME_TYPE__CREATION_TIME(5305),
    STRUCT__VOLUME_TYPE__TYPE(5306),
    STRUCT__VOLUME_TYPE__CONSISTENCY_GROUP_ID(5307),
    STRUCT__VOLUME_TYPE__STORAGE_POOL_ID(5308),
    STRUCT__VOLUME_TYPE__VTREE_ID(5309),
    STRUCT__VOLUME_TYPE__ANCESTOR_ID(5310),
    STRUCT__VOLUME_TYPE__SOURCE_DELETED(5311),
    STRUCT__VOLUME_TYPE__MAPPING_TO_ALL_SDCS_ENABLED(5312),
    STRUCT__VOLUME_TYPE__USE_RMCACHE(5313),
    STRUCT__VTREE_TYPE__ID(5401),
    STRUCT__VTREE_TYPE__NAME(5402),
    STRUCT__VTREE_TYPE__STORAGE_POOL_ID(5403),
    STRUCT__VTREE_TYPE__BASE_VOLUME_ID(5404),
    /**
     * The SDC_TYPE block has no constant at 5505; it runs 5501 to 5504 and then 5506 to 5507.
     */
    STRUCT__SDC_TYPE__ID(5501),
    STRUCT__SDC_TYPE__NAME(5502),
    STRUCT__SDC_TYPE__GUID(5503),
    STRUCT__SDC_TYPE__IP(5504),
    STRUCT__SDC_TYPE__APPROVED(5506),
    STRUCT__SDC_TYPE__MDM_CONNECTION_STATE(5507),
    STRUCT__SDS_TYPE__ID(5601),
    STRUCT__SDS_TYPE__NAME(5602),
    STRUCT__SDS_TYPE__IPS(5603),
    STRUCT__SDS_TYPE__PORT(5604),
    STRUCT__SDS_TYPE__ON_VMWARE(5605),
    STRUCT__SDS_TYPE__PROTECTION_DOMAIN_ID(5606),
    STRUCT__SDS_TYPE__FAULT_SET_ID(5607),
    STRUCT__SDS_TYPE__STATE(5608),
    STRUCT__SDS_TYPE__MEMBERSHIP_STATE(5609),
    STRUCT__SDS_TYPE__MDM_CONNECTION_STATE(5610),
    STRUCT__SDS_TYPE__DRL_MODE(5611),
    STRUCT__SDS_TYPE__RMCACHE_ENABLED(5612),
    STRUCT__SDS_TYPE__RMCACHE_SIZE(5613),
    STRUCT__SDS_TYPE__RMCACHE_FROZEN(5614),
    STRUCT__SDS_TYPE__RMCACHE_MEMORY_ALLOCATION_STATE(5615),
    STRUCT__SDS_TYPE__NUMBER_OF_IO_BUFFERS(5616),
    STRUCT__DEVICE_TYPE__ID(5701),
    STRUCT__DEVICE_TYPE__NAME(5702),
    STRUCT__DEVICE_TYPE__CURRENT_PATH(5703),
    STRUCT__DEVICE_TYPE__ORIGINAL_PATH(5704),
    STRUCT__DEVICE_TYPE__STATE(5705),
    STRUCT__DEVICE_TYPE__ERR_STATE(5706),
    STRUCT__DEVICE_TYPE__CAPACITY_LIMIT(5707),
    STRUCT__DEVICE_TYPE__MAX_CAPACITY(5708),
    STRUCT__DEVICE_TYPE__SDS_ID(5709),
    STRUCT__DEVICE_TYPE__STORAGE_POOL_ID(5710),
    STRUCT__SCSI_INITIATOR_TYPE__ID(5801),
    STRUCT__SCSI_INITIATOR_TYPE__NAME(5802),
    STRUCT__SCSI_INITIATOR_TYPE__IQN(5803),
    STRUCT__FAULT_SET_TYPE__ID(5901),
    STRUCT__FAULT_SET_TYPE__NAME(5902),
    STRUCT__FAULT_SET_TYPE__PROTECTION_DOMAIN_ID(5903),
    STRUCT__FAULT_SET_TYPE__STATE(5904),
    /**
     * LAST_PROP_VAL takes 5905, one above the FAULT_SET_TYPE STATE member at 5904, so it sits
     * inside the 59xx block. valueOf resolves it like any other constant.
     */
    LAST_PROP_VAL(5905);
    
    /**
     * The constructor writes this identifier once, and getNumber returns it. Because the field is
     * public and final, callers can read it directly and get the same value without being able to
     * change it.
     */
    public final int number;
    /**
     * The constructor runs once per constant during class initialization and does not check that
     * numbers are distinct. Two constants with the same number would still compile here; the clash
     * shows only when both numbers appear as cases in valueOf.
     */
    Property (int number) { this.number = number; }
    /**
     * EnumLite requires this method, and protostuff calls it to obtain the number it writes for a
     * constant.
     */
    public int getNumber() { return number; }

    /**
     * This overloads the compiler-provided valueOf(String), which looks a constant up by name;
     * this version looks it up by number. For example, valueOf(5604) returns
     * STRUCT__SDS_TYPE__PORT, which is the same constant valueOf("STRUCT__SDS_TYPE__PORT")
     * returns. An int argument selects this overload.
     */
    public static Property valueOf(int number)
    {
        // The switch must list each number exactly once and stay in step with the declarations.
        // Java rejects a duplicate case label, but a constant without a case compiles and cannot
        // then be recovered from its number. The cases follow numeric order, so the 10000 case
        // comes after 5905 even though its constant is declared earlier.
        switch(number)
        {
            case 0: return INVALID_PROP_VAL;
            case 1: return CAPACITY_LIMIT_IN_KB;
            case 2: return MAX_CAPACITY_IN_KB;
            case 3: return CAPACITY_IN_USE_IN_KB;
            case 4: return THICK_CAPACITY_IN_USE_IN_KB;
            case 5: return THIN_CAPACITY_IN_USE_IN_KB;
            case 6: return SNAP_CAPACITY_IN_USE_IN_KB;
            case 7: return UNREACHABLE_UNUSED_CAPACITY_IN_KB;
            case 8: return UNUSED_CAPACITY_IN_KB;
            // Case 9 is absent, so valueOf(9) falls through to the default branch and yields null.
            case 10: return SNAP_CAPACITY_IN_USE_OCCUPIED_IN_KB;
            case 11: return THIN_CAPACITY_ALLOCATED_IN_KB;
            case 15: return SPARE_CAPACITY_IN_KB;
            case 16: return AVAILABLE_FOR_THICK_ALLOCATION_IN_KB;
            case 20: return PROTECTED_CAPACITY_IN_KB;
            case 21: return DEGRADED_HEALTHY_CAPACITY_IN_KB;
            case 22: return DEGRADED_FAILED_CAPACITY_IN_KB;
            case 23: return FAILED_CAPACITY_IN_KB;
            case 30: return PROTECTED_VAC_IN_KB;
            case 31: return DEGRADED_HEALTHY_VAC_IN_KB;
            case 32: return DEGRADED_FAILED_VAC_IN_KB;
            case 33: return FAILED_VAC_IN_KB;
            case 40: return MOVING_CAPACITY_IN_KB;
            case 41: return ACTIVE_MOVING_CAPACITY_IN_KB;
            case 42: return PENDING_MOVING_CAPACITY_IN_KB;
            case 43: return FWD_REBUILD_CAPACITY_IN_KB;
            case 44: return ACTIVE_FWD_REBUILD_CAPACITY_IN_KB;
            case 45: return PENDING_FWD_REBUILD_CAPACITY_IN_KB;
            case 46: return BCK_REBUILD_CAPACITY_IN_KB;
            case 47: return ACTIVE_BCK_REBUILD_CAPACITY_IN_KB;
            case 48: return PENDING_BCK_REBUILD_CAPACITY_IN_KB;
            case 49: return REBALANCE_CAPACITY_IN_KB;
            case 50: return ACTIVE_REBALANCE_CAPACITY_IN_KB;
            case 51: return PENDING_REBALANCE_CAPACITY_IN_KB;
            case 52: return AT_REST_CAPACITY_IN_KB;
            case 61: return ACTIVE_MOVING_IN_FWD_REBUILD_JOBS;
            case 62: return ACTIVE_MOVING_IN_BCK_REBUILD_JOBS;
            case 63: return ACTIVE_MOVING_IN_REBALANCE_JOBS;
            case 64: return ACTIVE_MOVING_OUT_FWD_REBUILD_JOBS;
            case 65: return ACTIVE_MOVING_OUT_BCK_REBUILD_JOBS;
            case 66: return ACTIVE_MOVING_OUT_REBALANCE_JOBS;
            case 67: return PENDING_MOVING_IN_FWD_REBUILD_JOBS;
            case 68: return PENDING_MOVING_IN_BCK_REBUILD_JOBS;
            case 69: return PENDING_MOVING_IN_REBALANCE_JOBS;
            case 70: return PENDING_MOVING_OUT_FWD_REBUILD_JOBS;
            case 71: return PENDING_MOVING_OUT_BCK_REBUILD_JOBS;
            case 72: return PENDING_MOVING_OUT_REBALANCE_JOBS;
            case 81: return IN_USE_VAC_IN_KB;
            case 82: return PRIMARY_VAC_IN_KB;
            case 83: return SECONDARY_VAC_IN_KB;
            case 91: return REBUILD_WAIT_SEND_Q_LENGTH;
            case 92: return REBALANCE_WAIT_SEND_Q_LENGTH;
            case 93: return REBUILD_PER_RECEIVE_JOB_NET_THROTTLING_IN_KBPS;
            case 94: return REBALANCE_PER_RECEIVE_JOB_NET_THROTTLING_IN_KBPS;
            case 95: return FIXED_READ_ERROR_COUNT;
            case 96: return DI_SCAN_COMPARE_ERROR_COUNT;
            case 97: return DI_SCANNED_IN_MB;
            case 101: return PRIMARY_READ_BWC;
            case 102: return PRIMARY_READ_FROM_DEV_BWC;
            case 103: return PRIMARY_WRITE_BWC;
            case 104: return SECONDARY_READ_BWC;
            case 105: return SECONDARY_READ_FROM_DEV_BWC;
            case 106: return SECONDARY_WRITE_BWC;
            case 107: return FWD_REBUILD_READ_BWC;
            case 108: return FWD_REBUILD_WRITE_BWC;
            case 109: return BCK_REBUILD_READ_BWC;
            case 110: return BCK_REBUILD_WRITE_BWC;
            case 111: return REBALANCE_READ_BWC;
            case 112: return REBALANCE_WRITE_BWC;
            case 113: return TOTAL_READ_BWC;
            case 114: return TOTAL_WRITE_BWC;
            case 121: return USER_DATA_READ_BWC;
            case 122: return USER_DATA_WRITE_BWC;
            case 131: return RMCACHE_SIZE_IN_KB;
            case 132: return RMCACHE_SIZE_IN_USE_IN_KB;
            case 133: return RMCACHE_ENTRY_EVICTION_SIZE_COUNT_IN_KB;
            case 134: return RMCACHE_BIG_BLOCK_EVICTION_SIZE_COUNT_IN_KB;
            // Cases 141 to 146 and 151 to 156 keep the last-digit-to-size match of the
            // declarations, so case 143 and case 153 both return a 16KB member.
            case 141: return RMCACHE_NUM_OF_4KB_ENTRIES;
            case 142: return RMCACHE_NUM_OF_8KB_ENTRIES;
            case 143: return RMCACHE_NUM_OF_16KB_ENTRIES;
            case 144: return RMCACHE_NUM_OF_32KB_ENTRIES;
            case 145: return RMCACHE_NUM_OF_64KB_ENTRIES;
            case 146: return RMCACHE_NUM_OF_128KB_ENTRIES;
            case 151: return RMCACHE_4KB_ENTRY_COUNT;
            case 152: return RMCACHE_8KB_ENTRY_COUNT;
            case 153: return RMCACHE_16KB_ENTRY_COUNT;
            case 154: return RMCACHE_32KB_ENTRY_COUNT;
            case 155: return RMCACHE_64KB_ENTRY_COUNT;
            case 156: return RMCACHE_128KB_ENTRY_COUNT;
            case 161: return RMCACHE_ENTRY_EVICTION_COUNT;
            case 162: return RMCACHE_BIG_BLOCK_EVICTION_COUNT;
            case 163: return RMCACHE_NO_EVICTION_COUNT;
            case 164: return RMCACHE_SKIP_COUNT_LARGE_IO;
            case 165: return RMCACHE_SKIP_COUNT_UNALIGNED_4KB_IO;
            case 166: return RMCACHE_SKIP_COUNT_CACHE_ALL_BUSY;
            case 171: return NUM_OF_UNMAPPED_VOLUMES;
            case 172: return NUM_OF_MAPPED_TO_ALL_VOLUMES;
            case 173: return NUM_OF_THICK_BASE_VOLUMES;
            case 174: return NUM_OF_THIN_BASE_VOLUMES;
            case 175: return NUM_OF_SNAPSHOTS;
            case 176: return NUM_OF_VOLUMES_IN_DELETION;
            case 181: return NET_CAPACITY_IN_USE_IN_KB;
            case 182: return BASE_NET_CAPACITY_IN_USE_IN_KB;
            case 183: return SNAP_NET_CAPACITY_IN_USE_IN_KB;
            case 184: return TRIMMED_CAPACITY_IN_KB;
            case 191: return AVG_READ_SIZE_IN_BYTES;
            case 192: return AVG_WRITE_SIZE_IN_BYTES;
            case 193: return AVG_READ_LATENCY_IN_MICROSEC;
            case 194: return AVG_WRITE_LATENCY_IN_MICROSEC;
            // Each list-and-count pair resolves from consecutive numbers. For example, case 204
            // returns STORAGE_POOL_ID_LIST and case 205 returns NUM_OF_STORAGE_POOLS.
            case 200: return DEVICE_ID_LIST;
            case 201: return NUM_OF_DEVICES;
            case 202: return SDS_ID_LIST;
            case 203: return NUM_OF_SDS;
            case 204: return STORAGE_POOL_ID_LIST;
            case 205: return NUM_OF_STORAGE_POOLS;
            case 206: return VOLUME_ID_LIST;
            case 207: return NUM_OF_VOLUMES;
            case 208: return CHILD_VOLUME_ID_LIST;
            case 209: return NUM_OF_CHILD_VOLUMES;
            case 210: return DESCENDANT_VOLUME_ID_LIST;
            case 211: return NUM_OF_DESCENDANT_VOLUMES;
            case 212: return NUM_OF_MAPPED_SDCS;
            case 213: return NUM_OF_MAPPED_SCSI_INITIATORS;
            case 214: return VTREE_ID_LIST;
            case 215: return NUM_OF_VTREES;
            case 216: return SCSI_INITIATOR_ID_LIST;
            case 217: return NUM_OF_SCSI_INITIATORS;
            case 218: return PROTECTION_DOMAIN_ID_LIST;
            case 219: return NUM_OF_PROTECTION_DOMAINS;
            case 220: return SDC_ID_LIST;
            case 221: return NUM_OF_SDC;
            // The fault-set cases follow numeric order, so 223 returns the count and 224 the list,
            // matching the declarations. Numbers 222 and 225 have no case.
            case 223: return NUM_OF_FAULT_SETS;
            case 224: return FAULT_SET_ID_LIST;
            case 226: return NUM_OF_MAPPED_VOLUMES;
            // Case 227 is the last counter case. Every number from 228 to 5000 has no case and
            // returns null.
            case 227: return LAST_COUNTER_VAL;
            // The structure-field cases start here. Within each hundred the numbers climb from
            // xx01 to that block's last member, and skipped numbers such as 5028 to 5030 or 5505
            // fall through to the default branch.
            case 5001: return STRUCT__SYSTEM_TYPE__ID;
            case 5002: return STRUCT__SYSTEM_TYPE__NAME;
            case 5003: return STRUCT__SYSTEM_TYPE__VERSION_NAME;
            case 5004: return STRUCT__SYSTEM_TYPE__DEFAULT_VOL_OBFUSCATION;
            case 5005: return STRUCT__SYSTEM_TYPE__CAPACITY_ALERT_HIGH_THRESHOLD;
            case 5006: return STRUCT__SYSTEM_TYPE__CAPACITY_ALERT_CRITICAL_THRESHOLD;
            case 5007: return STRUCT__SYSTEM_TYPE__INSTALL_ID;
            case 5008: return STRUCT__SYSTEM_TYPE__SW_ID;
            case 5009: return STRUCT__SYSTEM_TYPE__DAYS_INSTALLED;
            case 5010: return STRUCT__SYSTEM_TYPE__MAX_LICENSED_CAPACITY;
            case 5011: return STRUCT__SYSTEM_TYPE__CAPACITY_DAYS_LEFT;
            case 5012: return STRUCT__SYSTEM_TYPE__OBFUSCATION_DAYS_LEFT;
            case 5013: return STRUCT__SYSTEM_TYPE__SNAPSHOTS_DAYS_LEFT;
            case 5014: return STRUCT__SYSTEM_TYPE__QOS_DAYS_LEFT;
            case 5015: return STRUCT__SYSTEM_TYPE__REPLICATION_DAYS_LEFT;
            case 5016: return STRUCT__SYSTEM_TYPE__INITIAL_LICENSE;
            case 5017: return STRUCT__SYSTEM_TYPE__THICK_VOLUME_PERCENT;
            case 5018: return STRUCT__SYSTEM_TYPE__MDM_MODE;
            case 5019: return STRUCT__SYSTEM_TYPE__MDM_CLUSTER_STATE;
            case 5020: return STRUCT__SYSTEM_TYPE__PRIMARY_MDM_ACTOR_IPS;
            case 5021: return STRUCT__SYSTEM_TYPE__PRIMARY_MDM_ACTOR_PORT;
            case 5022: return STRUCT__SYSTEM_TYPE__SECONDARY_MDM_ACTOR_IPS;
            case 5023: return STRUCT__SYSTEM_TYPE__SECONDARY_MDM_ACTOR_PORT;
            case 5024: return STRUCT__SYSTEM_TYPE__TIEBREAKER_MDM_ACTOR_IPS;
            case 5025: return STRUCT__SYSTEM_TYPE__TIEBREAKER_MDM_ACTOR_PORT;
            case 5026: return STRUCT__SYSTEM_TYPE__MDM_MGMT_IPS;
            case 5027: return STRUCT__SYSTEM_TYPE__MDM_MGMT_PORT;
            case 5031: return STRUCT__SYSTEM_TYPE__RESTRICETED_SDC_MODE_ENABLED;
            case 5032: return STRUCT__SYSTEM_TYPE__MANAGER_ID;
            case 5101: return STRUCT__PROTECTION_DOMAIN_TYPE__ID;
            case 5102: return STRUCT__PROTECTION_DOMAIN_TYPE__NAME;
            case 5103: return STRUCT__PROTECTION_DOMAIN_TYPE__STATE;
            case 5104: return STRUCT__PROTECTION_DOMAIN_TYPE__REBUILD_NETWORK_THROTTLING_ENABLED;
            case 5105: return STRUCT__PROTECTION_DOMAIN_TYPE__REBALANCE_NETWORK_THROTTLING_ENABLED;
            case 5106: return STRUCT__PROTECTION_DOMAIN_TYPE__OVERALL_IO_NETWORK_THROTTLING_ENABLED;
            case 5107: return STRUCT__PROTECTION_DOMAIN_TYPE__REBUILD_NETWORK_THROTTLING;
            case 5108: return STRUCT__PROTECTION_DOMAIN_TYPE__REBALANCE_NETWORK_THROTTLING;
            case 5109: return STRUCT__PROTECTION_DOMAIN_TYPE__OVERALL_IO_NETWORK_THROTTLING;
            case 5201: return STRUCT__STORAGE_POOL_TYPE__ID;
            case 5202: return STRUCT__STORAGE_POOL_TYPE__NAME;
            case 5203: return STRUCT__STORAGE_POOL_TYPE__SPARE_PERCENT;
            case 5204: return STRUCT__STORAGE_POOL_TYPE__PROTECTION_DOMAIN_ID;
            case 5205: return STRUCT__STORAGE_POOL_TYPE__ZERO_PAD_ENABLED;
            case 5206: return STRUCT__STORAGE_POOL_TYPE__USE_RMCACHE;
            case 5207: return STRUCT__STORAGE_POOL_TYPE__RMCACHE_WRITE_HANDLING_MODE;
            case 5208: return STRUCT__STORAGE_POOL_TYPE__REBUILD_ENABLED;
            case 5209: return STRUCT__STORAGE_POOL_TYPE__REBUILD_IO_PRIORITY_POLICY;
            case 5210: return STRUCT__STORAGE_POOL_TYPE__NUM_REBUILD_IOPS_PER_DEVICE;
            case 5211: return STRUCT__STORAGE_POOL_TYPE__REBUILD_BW_LIMIT_PER_DEVICE;
            case 5212: return STRUCT__STORAGE_POOL_TYPE__REBUILD_APP_IOPS_PER_DEVICE_THRESHOLD;
            case 5213: return STRUCT__STORAGE_POOL_TYPE__REBUILD_APP_BW_PER_DEVICE_THRESHOLD;
            case 5214: return STRUCT__STORAGE_POOL_TYPE__REBUILD_QUIET_PERIOD;
            case 5215: return STRUCT__STORAGE_POOL_TYPE__REBALANCE_ENABLED;
            case 5216: return STRUCT__STORAGE_POOL_TYPE__REBALANCE_IO_PRIORITY_POLICY;
            case 5217: return STRUCT__STORAGE_POOL_TYPE__NUM_REBALANCE_IOPS_PER_DEVICE;
            case 5218: return STRUCT__STORAGE_POOL_TYPE__REBALANCE_BW_LIMIT_PER_DEVICE;
            case 5219: return STRUCT__STORAGE_POOL_TYPE__REBALANCE_APP_IOPS_PER_DEVICE_THRESHOLD;
            case 5220: return STRUCT__STORAGE_POOL_TYPE__REBALANCE_APP_BW_PER_DEVICE_THRESHOLD;
            case 5221: return STRUCT__STORAGE_POOL_TYPE__REBALANCE_QUIET_PERIOD;
            case 5222: return STRUCT__STORAGE_POOL_TYPE__NUM_PARALLEL_JOBS_PER_DEVICE;
            case 5301: return STRUCT__VOLUME_TYPE__ID;
            case 5302: return STRUCT__VOLUME_TYPE__NAME;
            case 5303: return STRUCT__VOLUME_TYPE__SIZE;
            case 5304: return STRUCT__VOLUME_TYPE__OBFUSCATED;
            case 5305: return STRUCT__VOLUME_TYPE__CREATION_TIME;
            case 5306: return STRUCT__VOLUME_TYPE__TYPE;
            case 5307: return STRUCT__VOLUME_TYPE__CONSISTENCY_GROUP_ID;
            case 5308: return STRUCT__VOLUME_TYPE__STORAGE_POOL_ID;
            case 5309: return STRUCT__VOLUME_TYPE__VTREE_ID;
            case 5310: return STRUCT__VOLUME_TYPE__ANCESTOR_ID;
            case 5311: return STRUCT__VOLUME_TYPE__SOURCE_DELETED;
            case 5312: return STRUCT__VOLUME_TYPE__MAPPING_TO_ALL_SDCS_ENABLED;
            case 5313: return STRUCT__VOLUME_TYPE__USE_RMCACHE;
            case 5401: return STRUCT__VTREE_TYPE__ID;
            case 5402: return STRUCT__VTREE_TYPE__NAME;
            case 5403: return STRUCT__VTREE_TYPE__STORAGE_POOL_ID;
            case 5404: return STRUCT__VTREE_TYPE__BASE_VOLUME_ID;
            case 5501: return STRUCT__SDC_TYPE__ID;
            case 5502: return STRUCT__SDC_TYPE__NAME;
            case 5503: return STRUCT__SDC_TYPE__GUID;
            case 5504: return STRUCT__SDC_TYPE__IP;
            case 5506: return STRUCT__SDC_TYPE__APPROVED;
            case 5507: return STRUCT__SDC_TYPE__MDM_CONNECTION_STATE;
            case 5601: return STRUCT__SDS_TYPE__ID;
            case 5602: return STRUCT__SDS_TYPE__NAME;
            case 5603: return STRUCT__SDS_TYPE__IPS;
            case 5604: return STRUCT__SDS_TYPE__PORT;
            case 5605: return STRUCT__SDS_TYPE__ON_VMWARE;
            case 5606: return STRUCT__SDS_TYPE__PROTECTION_DOMAIN_ID;
            case 5607: return STRUCT__SDS_TYPE__FAULT_SET_ID;
            case 5608: return STRUCT__SDS_TYPE__STATE;
            case 5609: return STRUCT__SDS_TYPE__MEMBERSHIP_STATE;
            case 5610: return STRUCT__SDS_TYPE__MDM_CONNECTION_STATE;
            case 5611: return STRUCT__SDS_TYPE__DRL_MODE;
            case 5612: return STRUCT__SDS_TYPE__RMCACHE_ENABLED;
            case 5613: return STRUCT__SDS_TYPE__RMCACHE_SIZE;
            case 5614: return STRUCT__SDS_TYPE__RMCACHE_FROZEN;
            case 5615: return STRUCT__SDS_TYPE__RMCACHE_MEMORY_ALLOCATION_STATE;
            case 5616: return STRUCT__SDS_TYPE__NUMBER_OF_IO_BUFFERS;
            case 5701: return STRUCT__DEVICE_TYPE__ID;
            case 5702: return STRUCT__DEVICE_TYPE__NAME;
            case 5703: return STRUCT__DEVICE_TYPE__CURRENT_PATH;
            case 5704: return STRUCT__DEVICE_TYPE__ORIGINAL_PATH;
            case 5705: return STRUCT__DEVICE_TYPE__STATE;
            case 5706: return STRUCT__DEVICE_TYPE__ERR_STATE;
            case 5707: return STRUCT__DEVICE_TYPE__CAPACITY_LIMIT;
            case 5708: return STRUCT__DEVICE_TYPE__MAX_CAPACITY;
            case 5709: return STRUCT__DEVICE_TYPE__SDS_ID;
            case 5710: return STRUCT__DEVICE_TYPE__STORAGE_POOL_ID;
            case 5801: return STRUCT__SCSI_INITIATOR_TYPE__ID;
            case 5802: return STRUCT__SCSI_INITIATOR_TYPE__NAME;
            case 5803: return STRUCT__SCSI_INITIATOR_TYPE__IQN;
            case 5901: return STRUCT__FAULT_SET_TYPE__ID;
            case 5902: return STRUCT__FAULT_SET_TYPE__NAME;
            case 5903: return STRUCT__FAULT_SET_TYPE__PROTECTION_DOMAIN_ID;
            case 5904: return STRUCT__FAULT_SET_TYPE__STATE;
            // 5905 resolves to LAST_PROP_VAL, so no number between 5906 and 9999 has a case.
            case 5905: return LAST_PROP_VAL;
            // The 10000 case is last because 10000 is the largest identifier, even though
            // STRUCT__INVALID_VAL is declared before the structure band.
            case 10000: return STRUCT__INVALID_VAL;
            // Any number without a case returns null instead of throwing. This covers negative
            // values, gaps such as 9 or 5505, and values between or beyond the bands. Callers must
            // test for null before using the result, because calling getNumber on it or switching
            // on it throws NullPointerException.
            default: return null;
        }
    }
}
