-- Plain seed of region BSA: its signals (root PV, element name as alias, area) and one gold snapshot.
DELETE FROM score_snapshot WHERE region = 'BSA';
DELETE FROM score_signal WHERE region = 'BSA';
INSERT INTO score_signal (region, readback_name, alias_name, area) VALUES
  ('BSA', 'PATT:SYS0:1:PULSEID', 'PATTSYS0', 'SYS0'),
  ('BSA', 'PATT:SYS0:1:SEC', 'PATTSYS0', 'SYS0'),
  ('BSA', 'PATT:SYS0:1:NSEC', 'PATTSYS0', 'SYS0'),
  ('BSA', 'BPMS:IN20:221:X', 'BPM221', 'IN20'),
  ('BSA', 'BPMS:IN20:221:Y', 'BPM221', 'IN20'),
  ('BSA', 'BPMS:IN20:221:TMIT', 'BPM221', 'IN20'),
  ('BSA', 'BPMS:IN20:235:X', 'BPM235', 'IN20'),
  ('BSA', 'BPMS:IN20:235:Y', 'BPM235', 'IN20'),
  ('BSA', 'BPMS:IN20:235:TMIT', 'BPM235', 'IN20'),
  ('BSA', 'BPMS:IN20:371:X', 'BPM371', 'IN20'),
  ('BSA', 'BPMS:IN20:371:Y', 'BPM371', 'IN20'),
  ('BSA', 'BPMS:IN20:371:TMIT', 'BPM371', 'IN20');
INSERT INTO score_snapshot (region, snap_time, comment, golden) VALUES ('BSA', '2026-01-01 00:00:00.000001', 'gold reference orbit', 'Y');
INSERT INTO score_readback (snap_id, readback_name, readback_val)
  SELECT snap_id, readback_name, v FROM score_snapshot, (
    SELECT 'PATT:SYS0:1:PULSEID' AS readback_name, 1 AS v
    UNION ALL SELECT 'PATT:SYS0:1:SEC', 1
    UNION ALL SELECT 'PATT:SYS0:1:NSEC', 1
    UNION ALL SELECT 'BPMS:IN20:221:X', 0.1
    UNION ALL SELECT 'BPMS:IN20:221:Y', -0.1
    UNION ALL SELECT 'BPMS:IN20:221:TMIT', 1000000000
    UNION ALL SELECT 'BPMS:IN20:235:X', 0.1
    UNION ALL SELECT 'BPMS:IN20:235:Y', -0.1
    UNION ALL SELECT 'BPMS:IN20:235:TMIT', 1000000000
    UNION ALL SELECT 'BPMS:IN20:371:X', 0.1
    UNION ALL SELECT 'BPMS:IN20:371:Y', -0.1
    UNION ALL SELECT 'BPMS:IN20:371:TMIT', 1000000000
  ) s WHERE region = 'BSA' AND golden = 'Y';
