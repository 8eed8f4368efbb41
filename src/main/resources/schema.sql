CREATE TABLE archive_dpacte (ar_code VARCHAR(10), ar_md VARCHAR(10), ar_date DATE, ar_pbase NUMERIC(9,2));
CREATE TABLE codemaxlst (codemax VARCHAR(10), typegrp INT);
CREATE SCHEMA person;
CREATE TABLE person.disability_code (id INT NOT NULL GENERATED ALWAYS AS IDENTITY, code_disability CHAR(5));
CREATE TABLE compteur (id int not null generated always as identity (START WITH 1, INCREMENT BY 1), cle char(1));
