-- SCORE snapshot store: snapshots per region, their readbacks, and the per-region signal table
-- that gives alias and area on load.
CREATE TABLE IF NOT EXISTS score_snapshot (
  snap_id   INT AUTO_INCREMENT PRIMARY KEY,
  region    VARCHAR(64)  NOT NULL,
  snap_time DATETIME(6)  NOT NULL,
  comment   VARCHAR(1000),
  golden    CHAR(1)      NOT NULL DEFAULT 'N',
  UNIQUE KEY uq_snapshot_region_time (region, snap_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS score_readback (
  snap_id       INT          NOT NULL,
  readback_name VARCHAR(128) NOT NULL,
  readback_val  DOUBLE,
  PRIMARY KEY (snap_id, readback_name),
  CONSTRAINT fk_readback_snapshot FOREIGN KEY (snap_id)
    REFERENCES score_snapshot (snap_id) ON DELETE CASCADE
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS score_signal (
  region        VARCHAR(64)  NOT NULL,
  readback_name VARCHAR(128) NOT NULL,
  alias_name    VARCHAR(128),
  area          VARCHAR(64),
  PRIMARY KEY (region, readback_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
