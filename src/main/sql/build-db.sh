#!/bin/sh
# Rebuilds the shipped database asset from its readable source (needs the sqlite3 CLI).
cd "$(dirname "$0")" && rm -f ../assets/database/170815_hanisauland.sqlite
sqlite3 ../assets/database/170815_hanisauland.sqlite < 170815_hanisauland.sql
