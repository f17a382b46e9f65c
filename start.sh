#!/usr/bin/env bash
# Starts the program: builds it when needed, runs the relay board stand-in on the port that
# stubs/t2u.properties names, opens the window from the repository's root (it reads its icons
# and keeps jre7/bin/def.txt there) and stops the board when the window closes.
set -eu
cd "$(dirname "$0")"
jar=target/p2ptest.jar
if [ ! -f "$jar" ] || [ -n "$(find pom.xml src/main stubs -type f -newer "$jar")" ]; then
  mvn -B -q -DskipTests package
fi
mkdir -p jre7/bin
java -cp "$jar" com.talvevex.RelayBoard 9016 &
board=$!
trap 'kill $board' EXIT
java -jar "$jar"
