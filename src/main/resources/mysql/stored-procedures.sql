-- Stored procedures of DACQ, run at every start with '/' as statement separator.
-- The code calls no stored procedure, so none is created here; the loader needs one statement in this file.

USE sick_il_dacq
/
