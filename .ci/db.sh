#!/usr/bin/env bash
# Creates the database and the user that the webapp and the tests use (settings: DB_NAME, DB_USER, DB_PASSWORD).
set -e
DB_NAME=${DB_NAME:-hxbackend}
DB_USER=${DB_USER:-hx}
DB_PASSWORD=${DB_PASSWORD:-hx}
mariadb -h127.0.0.1 -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
SQL
