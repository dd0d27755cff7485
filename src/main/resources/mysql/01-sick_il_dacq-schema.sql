-- Schema of DACQ (database sick_il_dacq), run at every start by HibernateDacqConfiguration.
-- Every statement may run again on an existing database.
--
-- Day-partitioned tables (DacqPartitionManagementBatch): PARTITION BY LIST (partition_key), one partition a day,
-- named 'P' + partition_key where partition_key = UTC year * 1000 + day of year (e.g. P2026344).
-- PartitionUtils.resetTask adds and drops the day partitions; a new table starts with P0, and today's partition is
-- added at the end of this script so that rows can be written before resetTask has run.
-- partition_key is part of every primary key, as MariaDB requires.

CREATE DATABASE IF NOT EXISTS sick_il_dacq CHARACTER SET utf8mb4;

USE sick_il_dacq;

-- Reference tables

CREATE TABLE IF NOT EXISTS conditions (
    id             SMALLINT(6)  NOT NULL AUTO_INCREMENT,
    condition_name VARCHAR(255) COLLATE utf8mb4_bin NOT NULL,
    PRIMARY KEY (id),
    UNIQUE KEY condition_name_uk (condition_name)
) ENGINE = InnoDB;

CREATE TABLE IF NOT EXISTS feature_vector (
    id    INT         NOT NULL,
    value BIGINT,
    code  VARCHAR(64),
    PRIMARY KEY (id)
) ENGINE = InnoDB;

-- Object data

CREATE TABLE IF NOT EXISTS system_objectdata (
    id                       BINARY(16)  NOT NULL,
    partition_key            INT         NOT NULL,
    object_scan_time         BIGINT      NOT NULL,
    msc_scan_time            BIGINT      NOT NULL,
    acquired_time            BIGINT      NOT NULL,
    image_scan_time          BIGINT,
    object_id                INT         NOT NULL,
    facility_name            VARCHAR(64) NOT NULL,
    system_name              VARCHAR(64) NOT NULL,
    object_index             INT,
    controller_id            INT,
    object_secondary_id      VARCHAR(255),
    object_height            FLOAT,
    object_length            FLOAT,
    object_width             FLOAT,
    object_dimensions_unit   VARCHAR(16),
    object_weight_value      FLOAT,
    object_weight_unit       VARCHAR(16),
    object_hostmessage       TEXT,
    object_gap_unit          VARCHAR(16),
    object_gap_value         FLOAT,
    belt_speed               FLOAT,
    belt_speed_unit          VARCHAR(10),
    angle                    FLOAT,
    angle_unit               VARCHAR(10),
    box_factor               FLOAT,
    file_name                VARCHAR(255),
    vcc                      TINYINT,
    seqnb                    INT,
    polygon_info             LONGTEXT,
    increment                INT,
    device_list              CHAR(8),
    xml_version              VARCHAR(255),
    token_id                 VARCHAR(255),
    carrier_number           BIGINT,
    inc_start                INT,
    inc_end                  INT,
    legal_for_trade_flag     CHAR(1),
    legal_for_trade_status   INT,
    io_state                 VARCHAR(255),
    error_number             SMALLINT,
    trigger_length_value     FLOAT,
    trigger_length_unit      VARCHAR(255),
    duration_value           FLOAT,
    duration_unit            VARCHAR(255),
    measuring_state_1        VARCHAR(255),
    measuring_state_2        VARCHAR(255),
    measuring_state_3        VARCHAR(255),
    real_volume_unit         VARCHAR(255),
    real_volume_value        INT,
    box_volume_unit          VARCHAR(255),
    box_volume_value         INT,
    transport_velocity_unit  VARCHAR(255),
    transport_velocity_value INT,
    scale_data_status        BIGINT,
    sort_session             VARCHAR(255),
    sort_name                VARCHAR(255),
    sorter_state             VARCHAR(255),
    sorter_state_speed_value INT,
    sorter_state_speed_unit  VARCHAR(255),
    custom                   VARCHAR(255),
    is_duplicate             BIT(1)      NOT NULL DEFAULT 0,
    PRIMARY KEY (id, partition_key),
    KEY object_scan_time_idx (object_scan_time)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_object_overmax (
    id                  BINARY(16) NOT NULL,
    partition_key       INT        NOT NULL,
    error_code          VARCHAR(20),
    object_longest_side FLOAT,
    object_girth        FLOAT,
    PRIMARY KEY (id, partition_key)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_object_condition (
    system_objectdata_id BINARY(16)  NOT NULL,
    partition_key        INT         NOT NULL,
    condition_id         SMALLINT(6) NOT NULL,
    PRIMARY KEY (system_objectdata_id, partition_key, condition_id),
    KEY system_objectdata_id_idx (system_objectdata_id)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_object_udf (
    system_objectdata_id BINARY(16)   NOT NULL,
    partition_key        INT          NOT NULL,
    udf_key              VARCHAR(64)  NOT NULL,
    udf_value            VARCHAR(255) NOT NULL,
    PRIMARY KEY (system_objectdata_id, partition_key, udf_key),
    KEY system_objectdata_id_idx (system_objectdata_id)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_object_images (
    system_objectdata_id BINARY(16)   NOT NULL,
    partition_key        INT          NOT NULL,
    file_name            VARCHAR(255) NOT NULL,
    device_number        TINYINT      NOT NULL,
    PRIMARY KEY (system_objectdata_id, partition_key, file_name, device_number)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

-- Barcode data

CREATE TABLE IF NOT EXISTS system_barcodedata (
    system_objectdata_id    BINARY(16) NOT NULL,
    partition_key           INT        NOT NULL,
    barcode_index           TINYINT    NOT NULL,
    is_valid                BIT(1)     NOT NULL,
    type                    CHAR(1),
    barcode_content         VARCHAR(10000),
    best_device             TINYINT,
    code_security           INT,
    read_list               CHAR(8),
    status                  SMALLINT,
    was_undecodable         INT,
    rsavg                   INT,
    unused_error_correction SMALLINT,
    code_length             SMALLINT,
    PRIMARY KEY (system_objectdata_id, partition_key, barcode_index, is_valid),
    KEY system_objectdata_id_idx (system_objectdata_id)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_barcode_position (
    system_objectdata_id BINARY(16) NOT NULL,
    partition_key        INT        NOT NULL,
    barcode_index        TINYINT    NOT NULL,
    is_valid             BIT(1)     NOT NULL,
    unit                 VARCHAR(10),
    xmin                 FLOAT,
    xmax                 FLOAT,
    x                    FLOAT,
    y                    FLOAT,
    z                    FLOAT,
    PRIMARY KEY (system_objectdata_id, partition_key, barcode_index, is_valid),
    KEY system_objectdata_id_idx (system_objectdata_id)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_barcode_device (
    system_objectdata_id  BINARY(16) NOT NULL,
    partition_key         INT        NOT NULL,
    barcode_index         TINYINT    NOT NULL,
    is_valid              BIT(1)     NOT NULL,
    device_number         BIGINT     NOT NULL,
    device_code_security  INT,
    antenna_rssi_average  INT,
    device_unused_error   SMALLINT,
    x                     FLOAT,
    y                     FLOAT,
    z                     FLOAT,
    PRIMARY KEY (system_objectdata_id, partition_key, barcode_index, is_valid, device_number)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_barcode_condition (
    system_objectdata_id BINARY(16)  NOT NULL,
    partition_key        INT         NOT NULL,
    barcode_index        TINYINT     NOT NULL,
    condition_id         SMALLINT(6) NOT NULL,
    is_valid             BIT(1)      NOT NULL,
    PRIMARY KEY (system_objectdata_id, partition_key, barcode_index, condition_id, is_valid),
    KEY system_objectdata_id_idx (system_objectdata_id)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_barcode_norca (
    system_objectdata_id  BINARY(16)  NOT NULL,
    partition_key         INT         NOT NULL,
    is_valid              BIT(1)      NOT NULL,
    barcode_index         TINYINT     NOT NULL,
    norca_index           TINYINT     NOT NULL,
    norca_type            VARCHAR(16) NOT NULL,
    device_number         TINYINT,
    feature_enabled       INT,
    verifier_enabled      INT,
    result_quality        FLOAT,
    feature_vector        BIGINT,
    value_decode          SMALLINT,
    grade_decode          SMALLINT,
    value_symbol_contrast SMALLINT,
    value_rmin            SMALLINT,
    grade_rmin            SMALLINT,
    value_ecmin           SMALLINT,
    grade_ecmin           SMALLINT,
    value_mod             SMALLINT,
    grade_mod             SMALLINT,
    value_defects         SMALLINT,
    grade_defects         SMALLINT,
    value_decodeability   SMALLINT,
    grade_decodeability   SMALLINT,
    grade_osg             SMALLINT,
    PRIMARY KEY (system_objectdata_id, partition_key, is_valid, barcode_index, norca_index),
    KEY system_objectdata_id_idx (system_objectdata_id)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

-- Heartbeats

CREATE TABLE IF NOT EXISTS system_heartbeat_data (
    id                  BINARY(16) NOT NULL,
    partition_key       INT        NOT NULL,
    facility_id         VARCHAR(255),
    system_name         VARCHAR(255),
    controller_id       VARCHAR(255),
    event_capture_time  BIGINT,
    msc_scan_time       BIGINT,
    acquired_time       BIGINT,
    system_error_number VARCHAR(255),
    system_iostate      VARCHAR(255),
    PRIMARY KEY (id, partition_key),
    KEY event_capture_time_idx (event_capture_time)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_heartbeat_data_states (
    id                BINARY(16) NOT NULL,
    partition_key     INT        NOT NULL,
    heartbeat_data_id BINARY(16) NOT NULL,
    state             VARCHAR(255),
    devicenum         VARCHAR(255),
    errorid           VARCHAR(255),
    numberoccurance   INT,
    description       VARCHAR(255),
    firstobserved     BIGINT,
    lastobserved      BIGINT,
    PRIMARY KEY (id, partition_key),
    KEY heartbeat_data_id_idx (heartbeat_data_id),
    KEY lastobserved_idx (lastobserved)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

-- Raw data

CREATE TABLE IF NOT EXISTS system_raw_data (
    system_objectdata_id BINARY(16) NOT NULL,
    partition_key        INT        NOT NULL,
    meta_data            VARCHAR(255),
    capture_time         DATETIME(6),
    raw_data             LONGTEXT,
    PRIMARY KEY (system_objectdata_id, partition_key),
    KEY capture_time_idx (capture_time)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

CREATE TABLE IF NOT EXISTS system_raw_data_host_info (
    system_objectdata_id BINARY(16)  NOT NULL,
    partition_key        INT         NOT NULL,
    host_info_key        VARCHAR(22) NOT NULL,
    host_info_value      VARCHAR(255),
    PRIMARY KEY (system_objectdata_id, partition_key, host_info_key),
    KEY system_objectdata_id_idx (system_objectdata_id)
) ENGINE = InnoDB
PARTITION BY LIST (partition_key) (PARTITION P0 VALUES IN (0));

-- Today's day partition (UTC), where a table does not have it yet

SET @today_partition_key = YEAR(UTC_DATE()) * 1000 + DAYOFYEAR(UTC_DATE());

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_objectdata ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_objectdata' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_object_overmax ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_object_overmax' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_object_condition ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_object_condition' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_object_udf ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_object_udf' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_object_images ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_object_images' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_barcodedata ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_barcodedata' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_barcode_position ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_barcode_position' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_barcode_device ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_barcode_device' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_barcode_condition ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_barcode_condition' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_barcode_norca ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_barcode_norca' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_heartbeat_data ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_heartbeat_data' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_heartbeat_data_states ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_heartbeat_data_states' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_raw_data ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_raw_data' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;

SET @add_partition = (SELECT IF(COUNT(*) = 0, CONCAT('ALTER TABLE sick_il_dacq.system_raw_data_host_info ADD PARTITION (PARTITION P', @today_partition_key, ' VALUES IN (', @today_partition_key, '))'), 'DO 0') FROM information_schema.PARTITIONS WHERE TABLE_SCHEMA = 'sick_il_dacq' AND TABLE_NAME = 'system_raw_data_host_info' AND PARTITION_NAME = CONCAT('P', @today_partition_key));
EXECUTE IMMEDIATE @add_partition;
