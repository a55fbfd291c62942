-- ST2019: the tables and columns that the app's queries use (SQL Server, T-SQL).
CREATE TABLE STAFF (
	ENROLL varchar(20) PRIMARY KEY,
	salute varchar(10),
	sname varchar(100),
	FNAME varchar(100),
	MNAME varchar(100),
	desig varchar(50),
	DOB datetime,
	photo varbinary(max),
	TEANO int,
	PASSWORD varchar(50)
);

-- TEACHER, TEACHER2 and TEACHER3 hold a STAFF.TEANO.
CREATE TABLE timetable (
	DAY varchar(20),
	DAYNO int,
	CLASS varchar(20),
	PERIOD int,
	SUBJECT varchar(50),
	SUBJECT2 varchar(50),
	SUBJECT3 varchar(50),
	TEACHER int,
	TEACHER2 int,
	TEACHER3 int
);

CREATE TABLE STUDENT (
	ENROLL varchar(20) PRIMARY KEY,
	NAME varchar(100),
	CCLASS varchar(20)
);

CREATE TABLE DAILY_TEACHING (
	TEACHER_NAME varchar(20),
	TAUGHT varchar(max),
	DATE datetime,
	CLASS varchar(20),
	SUBJECT varchar(50)
);

CREATE TABLE Homework (
	Enroll varchar(20),
	homework varchar(max),
	date datetime,
	class varchar(20),
	subject varchar(50),
	teacherenroll varchar(20)
);

CREATE TABLE teacher_parents (
	Enroll varchar(20),
	message varchar(max),
	date datetime,
	teacher varchar(100),
	status varchar(20),
	teacherenroll varchar(20),
	class varchar(20)
);

CREATE TABLE School_Notice (
	NOTICE_ID int PRIMARY KEY,
	Notice_Date datetime,
	notice_for varchar(10),
	notice_enroll varchar(20),
	NOTICE varchar(max)
);
