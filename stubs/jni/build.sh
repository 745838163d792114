#!/bin/bash
# Builds the stand-ins of the two native libraries into $1: libfdk_aac.so and libLocalRecord.so.
set -e
out=${1:?usage: build.sh OUTDIR}
dir=$(dirname "$0")
: "${JAVA_HOME:=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p "$out"
for lib in fdk_aac LocalRecord; do
    gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" "$dir/$lib.c" \
        $(pkg-config --cflags --libs libavcodec libavformat libavutil) -o "$out/lib$lib.so"
done
