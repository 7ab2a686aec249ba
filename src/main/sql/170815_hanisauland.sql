-- Schema of the database that ships as assets/database/170815_hanisauland.sqlite.
-- DatabaseManager copies it to the app's database path; no code creates tables.
-- Rebuild the asset with build-db.sh after changing this file.

-- Schema version, matches DatabaseManager.init(..., 2) in HanisaulandApplication.
PRAGMA user_version = 2;

-- Comics, read by column name (ComicRepository).
CREATE TABLE comic_data (
    id INTEGER PRIMARY KEY,
    episode INTEGER,
    title TEXT,
    abstract TEXT,
    topics TEXT,
    preview_image TEXT,
    preview_image_large TEXT,
    zip_file TEXT,
    version INTEGER
);

-- One row per comic, written only for comics new to a sync; a comic without a row is not listed.
-- is_offline_available holds 0 or the download time in ms.
CREATE TABLE comic_status (
    comic_id INTEGER UNIQUE,
    is_new INTEGER,
    is_offline_available INTEGER,
    is_already_read INTEGER
);

-- Read by index: image, image_large, abstract.
CREATE TABLE comic_starring (
    image TEXT,
    image_large TEXT,
    abstract TEXT,
    comic_id INTEGER,
    UNIQUE (comic_id, image)
);

CREATE TABLE comic_panel (
    comic_id INTEGER,
    episode INTEGER,
    page INTEGER,
    panel INTEGER,
    width INTEGER,
    height INTEGER,
    fullpath TEXT,
    UNIQUE (comic_id, page, panel)
);

-- Lexicon entries; simple_version is "" when an entry has no simple version.
CREATE TABLE lexicon_data (
    id INTEGER PRIMARY KEY,
    language TEXT,
    index_group TEXT,
    author TEXT,
    term TEXT,
    simple_version TEXT NOT NULL,
    content TEXT
);

-- id is the lexicon entry's id. Read by index: image, image_large, legend, copyright.
CREATE TABLE lexicon_image (
    id INTEGER,
    image TEXT,
    image_large TEXT,
    legend TEXT,
    copyright TEXT,
    UNIQUE (id, image)
);

-- At most one row. Read by index: question, link.
CREATE TABLE lexicon_intro (
    question TEXT,
    link TEXT
);

-- Joined to lexicon_data on the term text.
CREATE TABLE lexicon_question (
    id INTEGER PRIMARY KEY,
    term TEXT,
    name TEXT,
    age INTEGER,
    question TEXT,
    answer TEXT,
    is_latest INTEGER
);

-- event_date is text in the form yyyy-MM-dd.
CREATE TABLE calendar_data (
    id INTEGER PRIMARY KEY,
    event_date TEXT,
    title TEXT,
    author TEXT,
    content TEXT
);

-- comic_id is the calendar event's id. Read by index: image, image_large, legend, copyright.
CREATE TABLE calendar_image (
    comic_id INTEGER,
    image TEXT,
    image_large TEXT,
    legend TEXT,
    copyright TEXT,
    UNIQUE (comic_id, image)
);

-- Time of the last sync per API in ms; exactly one row (SyncRepository updates it without WHERE).
CREATE TABLE sync_status (
    comic_sync INTEGER,
    lexicon_sync INTEGER,
    calendar_sync INTEGER,
    lexicon_intro_sync INTEGER,
    lexicon_question_sync INTEGER,
    delete_sync INTEGER
);

INSERT INTO sync_status (comic_sync, lexicon_sync, calendar_sync, lexicon_intro_sync, lexicon_question_sync, delete_sync)
VALUES (0, 0, 0, 0, 0, 0);
